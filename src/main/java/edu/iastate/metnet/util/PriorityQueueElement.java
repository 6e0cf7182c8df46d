package edu.iastate.metnet.util;

/**
 * An element that will be inserted into a priority queue.
 */
class PriorityQueueElement {
	private int _priority = 0;
	private Object _o = null;
	
	public PriorityQueueElement(int priority, Object o) {
		_o = o;
		_priority = priority;
	}
	
	/**
	 * Get the priority of this element
	 * 
	 * @return priority
	 */
	public int getPriority() {
		return _priority;
	}

	/**
	 * Get the content of this element
	 * 
	 * @return object
	 */	
	public Object getContent() {
		return _o;
	}

	/**
	 * Set the priority of this element
	 * 
	 * @param priority new priority
	 */
	public void setPriority(int priority) {
		// Changing the priority of an element already in a queue does not reorder it, because
		// order is fixed when it is inserted.
		_priority = priority;
	}
	
	/**
	 * Set the content of this element
	 * 
	 * @param o new content
	 */	
	public void setContent(Object o) {
		_o = o;
	}
	
	/**
	 * Report the contents of the element
	 * 
	 * @return the basic contents of the element as a string
	 */
	public String toString() {
		// A null content reads "null".
		return "[" + Integer.toString(_priority) + "]" + String.valueOf(_o);
	}
}
