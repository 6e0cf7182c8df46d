package edu.iastate.metnet.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Vector;
import java.util.zip.CRC32;

/**
Contains 2 Vectors.  The first is a Vector of some Blockunits.  The second
is a Vector of the IDs of all Blockunits that are in the first vector.
*/
abstract class BlockunitVector {
	/**
	Constructs a new vector
	*/
	public BlockunitVector() {
		// v and vID are parallel: the element at index i in v has the ID at index i in vID.
		v = new Vector();
		vID = new Vector();
	}
	
	/**
	Constructs a new vector with an initial capacity already set.
	*/
	public BlockunitVector(int capacity) {
		v = new Vector(capacity);
		vID = new Vector(capacity);
	}
	
	/**
	Computes the CRC32 hash of a string
	*/
	private static long crc32(String s) {
		byte[] arr = new byte[s.length()];
		for (int i = 0; i < s.length(); i++) {
			// only the low byte of each char is used
			arr[i] = (byte)s.charAt(i);
		}
		CRC32 crc = new CRC32();
		crc.update(arr);
		return crc.getValue();
	}
	
	/**
	gets the CRC32 checksum of this vector.  This allows you to compare 2 vectors
	without doing a full iteration over all elements within.
	*/
	public long checksum() {
		System.out.println("Getting the checksum of " + toIntString());
		// The hash is over the sorted ID string, so insertion order does not change it; IDs {3,1}
		// hash "1,3".
		return crc32(toIntString());
	}
	
	/**
	Selects a random element
	@return a random index in within the bounds of 0 .. vID.size - 1 inclusive, or Integer.MIN_VALUE 
	if there are no elements.
	*/
	protected int chooseIndex() {
		if (vID.size() < 1) {
			// Callers must check for this negative sentinel before using the result as an index.
			return Integer.MIN_VALUE;
		} else {
			Random r = new Random();
			return r.nextInt(vID.size());
		}
	}
	
	/**
	Clears all lists
	*/
	public void clear() {
		v.clear();
		vID.clear();
	}
	
	public boolean contains(int id) {
		return contains(new Integer(id));
	}
	
	protected boolean contains(Integer id) {
		return vID.contains(id);
	}
	
	/**
	Compares to see if the passed object is the same as this.
	*/
	public boolean equals(Object o) {
		// The classes must match exactly, so a subclass instance never compares equal.
		if (o != null && o.getClass().equals(this.getClass())) {
			BlockunitVector b = (BlockunitVector)o;
			// Each ID here must appear in o's ID list, and each of o's IDs here.
			for (int i = 0; i < vID.size(); i++) {
				Integer el = (Integer)vID.get(i);
				if (!b.vID.contains(el)) {
					return false;
				}
			}
			return vID.containsAll(b.vID);
		} else {
			return false;
		}
	}
	
	/**
 	retrieve the pathways this vector is attached to.
 	*/
	public PathwayVector getPathways() {
		return null;
	}
	
	/**
	Gets the hash code of this object.
	*/
	public int hashCode() {
		// Over the distinct IDs, as equals compares them
		return new HashSet(vID).hashCode();
	}
	
	/*
	* Returns true if this vector contains no elements.
	*/
	public boolean isEmpty() {
		return v.isEmpty();
	}
	
	/**
	attempts to remove a single element.
	@return whether the element was removed or not.
	**/
	private boolean remove(Integer id) {	
		int idx = vID.indexOf(id);
		if (idx > -1) {
			// Removing the same index from both lists keeps them parallel.
			vID.remove(idx);
			v.remove(idx);
		}
		return idx > -1;
	}
	
	/**
	Returns the number of elements.
	@return the number of elements contained in this vector
	*/
	public int size() {
		return v.size();
	}
	
	/**
	Subtracts a Vector of connnections from this vector
	@return the number of elements successfully subtracted
	@throws IllegalArgumentException if the vector is not the correct type.
	*/
	public int subtract(BlockunitVector v) throws IllegalArgumentException {
		if (v.getClass() != this.getClass()) {
			throw new IllegalArgumentException();
		}
		int c = 0;
		// Here v is the parameter, not the field.
		for (int i = 0; i < v.size(); i++) {
			Integer id = (Integer)v.vID.get(i);
			// IDs not present here are skipped and not counted.
			if (contains(id)) {
				remove(id);
				c++;
			}
		}
		return c;
	}
	
	/**
	Converts the vector of IDs to an int[]
	@return an array of all the IDs associated with the Blockunits in this vector.  Sorted from smallest to largest.
	*/
	public int[] toIntArray() {
		int[] res = new int[vID.size()];
		for (int i = 0; i < res.length; i++) {
			res[i] = ((Integer)vID.get(i)).intValue();
		}
		// sort this thing
		Arrays.sort(res);
		return res;
	}
	
	public String toIntString() {
		if (vID.size() < 1) {
			return "";
		}
		int[] arr = toIntArray();
		// The first ID goes in without a comma, so IDs {5,2} give "2,5".
		String res = Integer.toString(arr[0]);
		for (int i = 1; i < arr.length; i++) {
			res += ("," + Integer.toString(arr[i]));
		}
		return res;
	}
	
	/**
 	The actual vector of blockunits.
 	This is to be populated by subclasses.
 	*/
	protected Vector v;
	
	/**
 	The list of IDs.
 	*/
	protected Vector vID;
}
