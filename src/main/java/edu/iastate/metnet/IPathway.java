/*
 * Declares a package-private marker interface with no methods or constants.
 */
package edu.iastate.metnet;

interface IPathway {
}
