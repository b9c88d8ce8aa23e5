package org.ralraria.mathgame.utils;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;

import org.ralraria.mathgame.TweenableWorld;

/**
 * Collects components and builds an entity that holds them. One builder is reused for every entity:
 * build() empties the collected components.
 */
public class EntityBuilder {

  public TweenableWorld world;

  private final Array<Component> components = new Array<Component>();

  public EntityBuilder(TweenableWorld world){
    this.world = world;
  }

  public EntityBuilder component(Component component){
    components.add(component);
    return this;
  }

  public Entity build(){
    Entity entity = world.createEntity();
    for(Component component : components){
      entity.addComponent(component);
    }
    components.clear();
    return entity;
  }
}
