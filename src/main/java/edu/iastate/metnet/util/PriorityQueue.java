package edu.iastate.metnet.util;

import java.util.Vector;

/**
 * A priority queue that can hold a maximum of <code>maxCapacity</code>
 * objects.
 */
public class PriorityQueue {
	/**
	 * Maximum number of elements the queue will hold.
	 * The queue will drop any low-priority elements.
	 */
	private int maxCapacity = 10; 
	/**
	 * Vector for holding objects.
	 */	
	private Vector v = new Vector();  
	
	public PriorityQueue() {
	}
	
	/**
	 * Create new priority queue
	 * 
	 * @param capacity maximum number of elements
	 */
	public PriorityQueue(int capacity) {
		maxCapacity = capacity;
	}
	
	/**
	 * Clear out the queue
	 */
	public void clear() {
		v.clear();
	}
	
	/**
	 * Add an object to the queue with a given priority.
	 * 
	 * @param priority priority of the object (the larger the better)
	 * @param o the object
	 */
	public void queue(int priority, Object o) {
		// Invariant: v is sorted by priority with the highest first, and it never grows past
		// maxCapacity once that many are held.
		PriorityQueueElement pqe = new PriorityQueueElement(priority, o);
		// If the size is less than 1, the queue is empty
		if (v.size() < 1) {
			v.add(pqe);
			return;
		}
		// If the queue is full but the new object is better than the worst, remove the worst
		if (v.size() >= maxCapacity) {
			PriorityQueueElement last = (PriorityQueueElement) v.get(v.size() - 1);
			// A tie with the worst element is rejected, so a new element must be strictly better
			// to displace it.
			if (last.getPriority() >= priority)
				return; // Node isn't good enough
			else
				v.remove(v.size() - 1); // Remove the worst one
		}

		// If this node deserves to be in the queue, then put it in the correct spot
		if (v.size() < maxCapacity) {
			// The queue is empty here when its only element was removed above.
			PriorityQueueElement prev = (v.size() < 1) ? null : (PriorityQueueElement) v.get(0);
			// Among equal priorities, the newest goes first. For example, queueing 5 into [10,5,2]
			// puts it just before the old 5.
			if (prev == null || priority >= prev.getPriority()) {
				v.add(0, pqe);
				return;
			}
			for (int i = 0; i < v.size() - 1; i++) {
				PriorityQueueElement next = (PriorityQueueElement) v.get(i + 1);
				if (priority >= next.getPriority() && priority < prev.getPriority()) {
					v.add(i + 1, pqe);
					return;
				}
				prev = next;
			}
			// If we don't succeed in finding the right spot as stated above, we just append this
			// node to the end of the list
			v.add(pqe);
		}
	}
	
	/**
	 * Remove an element from the front of the queue.
	 * 
	 * @return the object with the highest priority
	 */
	public Object dequeue() {
		// Returns null on an empty queue. This cannot be told apart from dequeuing a stored null.
		if (v.size() > 0) {
			PriorityQueueElement pqe = (PriorityQueueElement) v.get(0);
			v.remove(0);
			return pqe.getContent();
		}
		return null;
	}
	
	/**
	 * Get the size of the queue
	 * 
	 * @return the number of elements in the queue
	 */
	public int size() {
		return v.size();
	}
	
	/**
	 * Report the contents of the queue
	 * 
	 * @return the entire queue as a string
	 */
	public String toString() {
		String s = "";
		for (int i = 0; i < v.size(); i++) {
			PriorityQueueElement pqe = (PriorityQueueElement) v.get(i);
			// Each line reads "[priority]content", highest priority first.
			s += pqe.toString() + "\n";
		}
		return s;
	}

	/*
	 * main method used for testing
	 */
	public static void main(String[] args) {
		// With capacity 5, the first print shows priorities 100,10,6,5,2. Queueing 3 then evicts
		// 2, giving 100,10,6,5,3.
		PriorityQueue pq = new PriorityQueue(5);
		pq.queue(10, new Integer(100));
		pq.queue(5, new Integer(50));
		pq.queue(6, new Integer(60));
		pq.queue(100, new Integer(1000));
		pq.queue(2, new Integer(20));
		System.out.println(pq);
		pq.queue(3,new Integer(30));
		System.out.println(pq);
	}
}
