/*
 * Three distinct integer constants name the roles of an interaction part.
 */
package edu.iastate.metnet;

public final class InteractionPartRole
{
    public static final int FROM = 1;
    public static final int TO   = 2;
    public static final int ANY  = 3;
}
