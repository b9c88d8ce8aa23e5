package org.ralraria.pathfinding;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Binary min heap: pop() gives the smallest element by the comparator.
 */
public class BHeap<T> {

	public int size;

	private final ArrayList<T> items = new ArrayList<T>();
	private final Comparator<T> comparator;

	public BHeap(Comparator<T> comparator) {
		this.comparator = comparator;
	}

	public void add(T item) {
		items.add(item);
		size = items.size();
		siftUp(size - 1);
	}

	public T pop() {
		T top = items.get(0);
		T last = items.remove(items.size() - 1);
		size = items.size();
		if (size > 0) {
			items.set(0, last);
			siftDown(0);
		}
		return top;
	}

	public void clear() {
		items.clear();
		size = 0;
	}

	/**
	 * Moves an element whose value changed by deltaF back to its place: up when it became smaller,
	 * down when it became larger.
	 */
	public void updateNode(T item, float deltaF) {
		for (int i = 0; i < size; i++) {
			if (items.get(i) == item) {
				if (deltaF < 0)
					siftUp(i);
				else
					siftDown(i);
				return;
			}
		}
	}

	private void siftUp(int i) {
		while (i > 0) {
			int parent = (i - 1) / 2;
			if (comparator.compare(items.get(i), items.get(parent)) >= 0)
				return;
			swap(i, parent);
			i = parent;
		}
	}

	private void siftDown(int i) {
		while (true) {
			int smallest = i;
			int left = 2 * i + 1, right = left + 1;
			if (left < size && comparator.compare(items.get(left), items.get(smallest)) < 0)
				smallest = left;
			if (right < size && comparator.compare(items.get(right), items.get(smallest)) < 0)
				smallest = right;
			if (smallest == i)
				return;
			swap(i, smallest);
			i = smallest;
		}
	}

	private void swap(int a, int b) {
		T tmp = items.get(a);
		items.set(a, items.get(b));
		items.set(b, tmp);
	}
}
