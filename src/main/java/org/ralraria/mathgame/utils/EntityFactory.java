/*
 * Creates configured game entities: archer, arrows, enemies, enemy shields, fading ghost effects,
 * a goal and floating text. Each factory method first has the shared EntityBuilder produce an
 * entity carrying an Id component (and an Equation for the archer). It then attaches pooled
 * components straight onto that entity and fills in their fields. A factory exists only after
 * setEntityBuilder has run. getEnemyShield also reads the parent enemy's Spatial through the
 * builder's world, so the parent must already have one.
 */
package org.ralraria.mathgame.utils;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;

import org.ralraria.mathgame.Constants;
import org.ralraria.mathgame.components.Equation;
import org.ralraria.mathgame.components.Id;
import org.ralraria.mathgame.components.pooled.Animator;
import org.ralraria.mathgame.components.pooled.AttachedValue;
import org.ralraria.mathgame.components.pooled.Collision;
import org.ralraria.mathgame.components.pooled.Expiration;
import org.ralraria.mathgame.components.pooled.Facing;
import org.ralraria.mathgame.components.pooled.Health;
import org.ralraria.mathgame.components.pooled.Path;
import org.ralraria.mathgame.components.pooled.Renderer;
import org.ralraria.mathgame.components.pooled.Spatial;
import org.ralraria.mathgame.components.pooled.Tag;
import org.ralraria.mathgame.components.pooled.Text;
import org.ralraria.mathgame.components.pooled.Velocity;
import org.ralraria.mathgame.components.pooled.VisualOffset;

/**
 * This helps us creating our entities
 */
public class EntityFactory {
  /**
   * Stays null until setEntityBuilder is called, so getInstance returns null before then.
   */
  private static EntityFactory instance;

  private EntityBuilder builder;

  private EntityFactory(EntityBuilder builder){
    this.builder = builder;
  }

  public static EntityFactory getInstance(){
    return instance;
  }

  /**
   * Each call replaces the shared instance with a new factory around the given builder.
   */
  public static void setEntityBuilder(EntityBuilder builder){
    instance = new EntityFactory(builder);
  }

  /**
   * Unlike arrows and enemies, the archer gets no Collision, Velocity or Tag; Facing starts at dir
   * and isFixed keeps its default.
   */
  public Entity getArcher(float x, float y, String dir) {

    Entity archer = builder
        .component(new Id("archer"))
        .component(new Equation())
        .build();

    Spatial sp = archer.createComponent(Spatial.class);
    sp.coords.set(x, y);
    sp.height = 1.38f;
    sp.width = 1.38f;

    Animator animator = archer.createComponent(Animator.class);
    animator.animationName = "archer";
    animator.action = Constants.STATUS_ARCHER_IDLE;
    // With the 1.38 size this gives an offset of (-0.69, -0.276), half the width left and a fifth
    // of the height down.
    animator.x = -1f * (sp.width * 0.5f); //offset from center
    animator.y = -1f * (sp.height * 0.2f); //offset from center
    animator.color.set(Color.WHITE);

    Facing facing = archer.createComponent(Facing.class);
    facing.direction = dir;

    return archer;
  }

  public Entity getArrow(float x, float y, String dir, char operator) {

    Entity arrow = builder
        .component(new Id("arrow"))
        .build();

    Spatial sp = arrow.createComponent(Spatial.class);
    sp.coords.set(x, y);
    sp.width = 1f;
    sp.height = 0.15f;

    Collision col = arrow.createComponent(Collision.class);

    float collisionWidth = 0.8f;
    float collisionHeight = sp.height * 0.9f;
    // Bounds are computed once from the spawn point; at (5, 5) the box height is 0.135 (0.15 *
    // 0.9), giving origin (4.6, 4.9595) and size 0.8 by 0.135.
    col.bounds.set(
        x - 0.5f * collisionWidth,
        y - 0.3f * collisionHeight,
        collisionWidth,
        collisionHeight
    );

    col.categoryBits = Constants.Collision.CATEGORY_PLAYER_PROJECTILE;

    arrow.createComponent(Tag.class).tagName = Constants.TAG_ARROWS;

    AttachedValue attached = arrow.createComponent(AttachedValue.class);
    // The char passed in is kept on the arrow through AttachedValue.
    attached.operator = operator;

    Velocity v = arrow.createComponent(Velocity.class);
    // Only the speed cap is set here; the current velocity keeps the component's default.
    v.max.set(11f, 11f);

    Renderer renderer = arrow.createComponent(Renderer.class);
    renderer.spriteName = "arrow";
    renderer.x = -1f * (sp.width * 0.5f); //offset from center
    renderer.y = -1f * (sp.height * 0.2f); //offset from center
    renderer.color.set(Color.WHITE);

    Expiration exp = arrow.createComponent(Expiration.class);
    exp.time = 4f;

    Facing facing = arrow.createComponent(Facing.class);
    facing.direction = dir;
    // Unlike enemies, the arrow's facing is marked fixed at the given direction.
    facing.isFixed = true;

    return arrow;
  }
  
  /**
   * Facing direction is never set here, so it keeps the component default; isFixed is false as
   * with the shield.
   */
  public Entity getEnemy(float x, float y){
    Entity newEntity = builder
        .component(new Id("enemy"))
        .build();

    Spatial sp = newEntity.createComponent(Spatial.class);
    sp.coords.set(x, y);
    sp.height = 1.5f;
    sp.width = 1.5f;

    Collision col = newEntity.createComponent(Collision.class);

    float collisionWidth = 0.6f;
    float collisionHeight = 1.f;
    // With a 0.6 by 1.0 box at (5, 5) the origin is (4.7, 4.95), so the box sits mostly above the
    // spawn point.
    col.bounds.set(
        x - 0.5f * collisionWidth,
        y - 0.05f * collisionHeight,
        collisionWidth,
        collisionHeight
    );

    col.categoryBits = Constants.Collision.CATEGORY_ENEMY;

    newEntity.createComponent(Tag.class).tagName = Constants.TAG_ENEMIES;

    Velocity v = newEntity.createComponent(Velocity.class);
    v.max.set(1.3f, 1.3f);

    Animator animator = newEntity.createComponent(Animator.class);
    animator.animationName = "viking";
    animator.action = "walk";
    animator.x = -1f * (sp.width * 0.5f); //offset from center
    animator.y = -1f * (sp.height * 0.2f); //offset from center
    animator.color.set(Color.WHITE);

    // The Path component is attached with none of its fields set.
    newEntity.createComponent(Path.class);


    Health health = newEntity.createComponent(Health.class);
    // One point of health, against the shield's two.
    health.current = 1;

    Facing face = newEntity.createComponent(Facing.class);
    face.isFixed = false;

    return newEntity;
  }

  /**
   * The shield is linked to its parent through the parent's entity id in VisualOffset rather than
   * by copying its position each frame.
   */
  public Entity getEnemyShield(Entity parentEnemy){

    //init coords at same place as parent enemy, position will be offseted at render time using the VisualOffset component
    Spatial enemySpatial = builder.world.getMapper(Spatial.class).get(parentEnemy);
    float x = enemySpatial.coords.x;
    float y = enemySpatial.coords.y;

    Entity newEntity = builder
        .component(new Id("shield"))
        .build();

    Spatial sp = newEntity.createComponent(Spatial.class);
    sp.coords.set(x, y);
    sp.height = 1f;
    sp.width = 1f;

    VisualOffset vOffset = newEntity.createComponent(VisualOffset.class);
    vOffset.parentEntity = parentEnemy.getId();
    vOffset.offsetLeft.set(-0.25f,-.001f);
    // Right copies left and mirrors x, giving (0.25, -0.001).
    vOffset.offsetRight.set(vOffset.offsetLeft).scl(-1, 1);
    vOffset.offsetDown.set(0.035f, -.3f);
    // Up copies down and negates both axes, giving (-0.035, 0.3).
    vOffset.offsetUp.set(vOffset.offsetDown).scl(-1);

    Collision col = newEntity.createComponent(Collision.class);

    float collisionWidth = 0.75f;
    float collisionHeight = 0.95f;
    col.bounds.set(
        x - 0.5f * collisionWidth,
        y - 0.1f * collisionHeight,
        collisionWidth,
        collisionHeight
    );

    // Shields share the enemy collision category and are told apart by their Tag.
    col.categoryBits = Constants.Collision.CATEGORY_ENEMY;

    newEntity.createComponent(Tag.class).tagName = Constants.TAG_SHIELDS;

    //visual component
    Renderer sprite = newEntity.createComponent(Renderer.class);
    sprite.spriteName = "shield";
    sprite.x = -1f * (sp.width * 0.5f); //offset from center
    sprite.y = -1f * (sp.height * 0.2f); //offset from center
    sprite.color.set(Color.WHITE);

    newEntity.createComponent(Path.class);

    Health health = newEntity.createComponent(Health.class);
    health.current = 2;

    Facing face = newEntity.createComponent(Facing.class);
    face.direction=Constants.DIR_DOWN;
    face.isFixed = false;

    return newEntity;
  }

  /**
   * The ghost shares the "enemy" Id but has no Collision, Tag or Health, and expires after 1.6
   * time units.
   */
  public Entity getEnemyGhost(float x, float y){
    Entity newEntity = builder
        .component(new Id("enemy"))
        .build();

    Spatial sp = newEntity.createComponent(Spatial.class);
    sp.coords.set(x, y);
    sp.height = 1.5f;
    sp.width = 1.5f;

    Velocity v = newEntity.createComponent(Velocity.class);
    v.max.set(2f, 2f);
    // A nonzero current velocity of (0, 1.2) moves the ghost along +y from the moment it is
    // created.
    v.current.set(0f,1.2f);

    //visual component
    Renderer sprite = newEntity.createComponent(Renderer.class);
    sprite.spriteName = "viking-idle";
    // RGBA values; an alpha of 0.45 draws the sprite semi-transparent.
    sprite.color.set(0.3f, 0.7f, 0.65f, 0.45f); // grey-ish color with transparency
    sprite.x = -1f * (sp.width * 0.5f); //offset from center
    sprite.y = -1f * (sp.height * 0.2f); //offset from center

    Expiration exp = newEntity.createComponent(Expiration.class);
    exp.time = 1.6f;

    Facing face = newEntity.createComponent(Facing.class);
    face.direction=Constants.DIR_DOWN;
    face.isFixed = true;

    return newEntity;
  }

  /**
   * Like the enemy ghost it has no Collision or Health; it plays the shield's "break" animation
   * and moves along +y at 0.8.
   */
  public Entity getEnemyShieldGhost(float x, float y){
    Entity newEntity = builder
        .component(new Id("shield"))
        .build();

    Spatial sp = newEntity.createComponent(Spatial.class);
    sp.coords.set(x, y);
    sp.height = 1.5f;
    sp.width = 1.5f;

    Velocity v = newEntity.createComponent(Velocity.class);
    v.max.set(2f, 2f);
    v.current.set(0f,0.8f);

    Animator animator = newEntity.createComponent(Animator.class);
    animator.animationName = "shield";
    animator.action = "break";
    animator.x = -1f * (sp.width * 0.5f); //offset from center
    animator.y = -1f * (sp.height * 0.2f); //offset from center
    animator.color.set(0.3f, 0.7f, 0.65f, 0.45f); // grey-ish color with transparency

    Expiration exp = newEntity.createComponent(Expiration.class);
    exp.time = 1.2f;

    Facing face = newEntity.createComponent(Facing.class);
    face.direction=Constants.DIR_DOWN;
    face.isFixed = true;

    return newEntity;
  }
  
  /**
   * The goal has only Spatial and Collision, with no Tag, Renderer or Velocity.
   */
  public Entity getGoal(float x, float y){
    Entity newEntity = builder
        .component(new Id("goal"))
        .build();

    Spatial sp = newEntity.createComponent(Spatial.class);
    sp.coords.set(x, y);
    sp.height = 1f;
    sp.width = 1f;

    Collision col = newEntity.createComponent(Collision.class);

    float collisionWidth = 0.3f;
    float collisionHeight = 0.3f;
    // At (5, 5) the 0.3 by 0.3 box starts at (4.85, 4.985).
    col.bounds.set(
        x - 0.5f * collisionWidth,
        y - 0.05f * collisionHeight,
        collisionWidth,
        collisionHeight
    );

    // The category is the plain value 1 instead of a named Constants value.
    col.categoryBits = 1;

    return newEntity;
  }

  /**
   * Both the Id and the Tag hold "text"; Spatial width and height are left at their defaults.
   */
  public Entity getFloatingText(float x, float y, String message, String style){
    String textTag = "text";
    Entity newText = builder
        .component(new Id(textTag))
        .build();

    Spatial sp = newText.createComponent(Spatial.class);
    sp.coords.set(x, y);

    Tag tag = newText.createComponent(Tag.class);
    tag.tagName = textTag;

    Text msg = newText.createComponent(Text.class);
    msg.value = message;
    msg.labelStyle = style;

    return newText;
  }
}
