/*
 * Turns the interval system's batch callback into one process call per entity, in bag order.
 */
package com.artemis.systems;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;

public abstract class IntervalEntityProcessingSystem extends IntervalEntitySystem {

	public IntervalEntityProcessingSystem(Aspect aspect, float interval) {
		super(aspect, interval);
	}

	@Override
	protected void processEntities(ImmutableBag<Entity> entities) {
		// Casts to Bag to read the raw backing array, visiting only the first size slots.
		Object[] array = ((Bag<Entity>)entities).getData();
		for (int i = 0, s = entities.size(); s > i; i++) {
			process((Entity)array[i]);
		}
	}

	protected abstract void process(Entity entity);
}
