/*
 * Loads shared images, animations, UI skin, fonts, music and sounds into static fields and serves
 * them by string key or by field. loadAssets must run before any lookup or play call: it fills the
 * maps from the images atlas, builds the skin from the UI atlas, then loads audio. One current
 * music track and separate music and sound muted flags govern playback, and dispose releases what
 * loadAssets created.
 */
package org.ralraria.mathgame;

import static org.ralraria.mathgame.Constants.ARCHER_SHOOT_DURATION;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class Assets {

	public static Sound SOUND_CLICK, SOUND_ENEMYHIT, SOUND_CLICK2, SOUND_ARROWFIRED,
		SOUND_WRONG, SOUND_WINLEVEL, SOUND_LOSELEVEL, SOUND_GHOST, SOUND_FLIP, SOUND_WOOD_CRACK;

	public static Music MUSIC_MENU, MUSIC_GAME1;

	private static TextureAtlas atlas, uiAtlas;
	private static Skin skin;

	private static final ObjectMap<String, Sprite> staticImages = new ObjectMap<String, Sprite>();
	private static final ObjectMap<String,Animation> animations = new ObjectMap<String, Animation>();

	public static void loadAssets () {
		atlas = new TextureAtlas("gfx/images.atlas");
		// Minified textures sample mipmaps with MipMapLinearNearest and magnified ones use
		// Nearest, so enlarged images stay hard-edged.
		for(Texture t : atlas.getTextures())
			t.setFilter(TextureFilter.MipMapLinearNearest, TextureFilter.Nearest);

		Array<Sprite> animation = atlas.createSprites("archer-idle-right");
		animations.put("archer-idle-right", new Animation(0.15f, animation));

		// flipSprites replaces the array's elements with new mirrored copies instead of altering
		// the original sprites, so the same array can then feed the left-facing animation.
		flipSprites(animation);

		animations.put("archer-idle-left", new Animation(0.15f, animation));

		animation = atlas.createSprites("archer-shoot-right");
		// Spreads the shoot time evenly over the frames so one pass lasts ARCHER_SHOOT_DURATION:
		// with 0.35 seconds and 7 frames, each frame shows for 0.05 seconds.
		float archerFrameDur = ARCHER_SHOOT_DURATION / animation.size;
		animations.put("archer-attack-right", new Animation(archerFrameDur, animation));

		flipSprites(animation);

		animations.put("archer-attack-left", new Animation(archerFrameDur, animation));

		float vikingwalkduration = 0.3f;
		animation = atlas.createSprites("viking-walk-right");
		// Walk animations loop at 0.3 seconds per frame, and the left walk reuses the right frames
		// mirrored.
		animations.put("viking-walk-right", new Animation(vikingwalkduration, animation, PlayMode.LOOP));

		flipSprites(animation);

		animations.put("viking-walk-left", new Animation(vikingwalkduration, animation, PlayMode.LOOP));

		animation = atlas.createSprites("viking-walk-down");
		animations.put("viking-walk-down", new Animation(vikingwalkduration, animation, PlayMode.LOOP));

		animation = atlas.createSprites("viking-walk-up");
		animations.put("viking-walk-up", new Animation(vikingwalkduration, animation, PlayMode.LOOP));

		animation = atlas.createSprites("shield-break-down");
		// NORMAL plays the shield break once, ending on its last frame.
		animations.put("shield-break-down", new Animation(0.4f, animation, PlayMode.NORMAL));

		Sprite vikingIdleSprite = atlas.createSprite("viking-idle-down");
		staticImages.put("viking-idle-down", vikingIdleSprite);

		Sprite arrowSprite = atlas.createSprite("arrow");
		staticImages.put("arrow-right", arrowSprite);

		Sprite arrowMirrorSprite = new Sprite(arrowSprite);
		// The left arrow is a copy mirrored through a negative x scale, so it flips around the
		// sprite's origin.
		arrowMirrorSprite.setScale(-1, 1);
		staticImages.put("arrow-left", arrowMirrorSprite);

		Sprite shieldLeft = atlas.createSprite("shield-left");
		Sprite shieldRight = atlas.createSprite("shield-right");
		Sprite shieldUp = atlas.createSprite("shield-up");
		Sprite shieldDown = atlas.createSprite("shield-down");
		staticImages.put("shield-left", shieldLeft);
		staticImages.put("shield-right", shieldRight);
		staticImages.put("shield-up", shieldUp);
		staticImages.put("shield-down", shieldDown);

		uiAtlas = new TextureAtlas("gfx/ui.atlas");
		for(Texture t : uiAtlas.getTextures())
			t.setFilter(TextureFilter.MipMapLinearNearest, TextureFilter.Nearest);

		skin = new Skin(uiAtlas);

		TextureRegion fontAtlas = uiAtlas.findRegion("mathgame-fonts"); //bitmap font images are inside this texture
		// Both fonts take their glyph images from the mathgame-fonts region of the UI atlas.
		BitmapFont defaultFont =
			new BitmapFont(Gdx.files.internal("gfx/FingerPaint-22.fnt"), fontAtlas);
		BitmapFont titleFont =
			new BitmapFont(Gdx.files.internal("gfx/WalterTurncoat-22.fnt"), fontAtlas);
		// Fonts are added before skin.load so that styles in uiskin.json can name them as default,
		// title-font or system.
		skin.add("default", defaultFont);
		skin.add("title-font", titleFont);
		skin.add("system", new BitmapFont());
		skin.load(Gdx.files.internal("gfx/uiskin.json"));

		loadAudio();
	}

	/**
	 * Names follow the keys put in loadAssets, such as archer-attack-left; an unknown name returns
	 * null, and so does an unknown name in getSprite.
	 */
	public static Animation getAnimation(String animationName) {
		return animations.get(animationName);
	}

	public static Sprite getSprite(String textureName) {
		return staticImages.get(textureName);
	}

	/**
	 * Each element must be an AtlasSprite, as createSprites returns; the copy is flipped
	 * horizontally and stored in the same slot.
	 */
	private static void flipSprites(Array<Sprite> sprites) {
		for(int i = 0; i < sprites.size; i++) {
			Sprite mirror = new AtlasSprite((AtlasSprite)sprites.get(i));
			mirror.flip(true, false);
			sprites.set(i, mirror);
		}
	}

	/**
	 * Expects loadAssets to have run, since every asset field is used without a null check.
	 */
	public static void dispose() {
		staticImages.clear();
		animations.clear();
		atlas.dispose();
		uiAtlas.dispose();
		skin.dispose();

		//we only have 2 music tracks so dispose them
		MUSIC_GAME1.dispose();
		MUSIC_MENU.dispose();

		SOUND_CLICK.dispose();
		SOUND_CLICK2.dispose();
		SOUND_ENEMYHIT.dispose();
		SOUND_ARROWFIRED.dispose();
		SOUND_WRONG.dispose();
		SOUND_WINLEVEL.dispose();
		SOUND_LOSELEVEL.dispose();
		SOUND_GHOST.dispose();
		SOUND_FLIP.dispose();
		SOUND_WOOD_CRACK.dispose();
	}

	public static Skin getUISkin() {
		return skin;
	}

	public static TextureAtlas getImageAtlas() {
		return atlas;
	}

	//																	//
	//---------------------------LOAD AUDIO----------------------------//
	//																	//

	private static void loadAudio() {
		MUSIC_MENU = Gdx.audio.newMusic(Gdx.files.internal("audio/8bit_attempt.ogg"));
		MUSIC_GAME1 = Gdx.audio.newMusic(Gdx.files.internal("audio/skulls_adventure_0.ogg"));

		MUSIC_MENU.setVolume(0.08f);
		MUSIC_MENU.setLooping(true);

		MUSIC_GAME1.setVolume(0.72f);
		MUSIC_GAME1.setLooping(true);

		SOUND_CLICK = Gdx.audio.newSound(Gdx.files.internal("audio/click.wav"));
		SOUND_CLICK2 = Gdx.audio.newSound(Gdx.files.internal("audio/misc_menu.wav"));
		SOUND_ENEMYHIT = Gdx.audio.newSound(Gdx.files.internal("audio/enemyhit.wav"));
		SOUND_ARROWFIRED = Gdx.audio.newSound(Gdx.files.internal("audio/arrow-swish.ogg"));
		SOUND_WRONG =	Gdx.audio.newSound(Gdx.files.internal("audio/negative.wav"));
		SOUND_WINLEVEL = Gdx.audio.newSound(Gdx.files.internal("audio/133284__fins__level-completed.wav"));
		SOUND_LOSELEVEL = Gdx.audio.newSound(Gdx.files.internal("audio/133283__fins__game-over.wav"));
		SOUND_GHOST = Gdx.audio.newSound(Gdx.files.internal("audio/ghost.ogg"));
		SOUND_FLIP = Gdx.audio.newSound(Gdx.files.internal("audio/bookFlip2.ogg"));
		SOUND_WOOD_CRACK = Gdx.audio.newSound(Gdx.files.internal("audio/wood-crack.ogg"));
	}

	/**
	 * Track chosen by the last play(Music) call, or null before any.
	 */
	private static Music currentMusic;
	private static boolean musicMuted;

	public static void stopMusic() {
		if(currentMusic != null) {
			currentMusic.stop();
		}
	}

	public static void play(Music music) {
		Music prevMusic = currentMusic;

		// Ignored when this track is already current and playing. Otherwise it becomes current
		// even while muted, so unmuting later starts it. When unmuted, a different previous track
		// is stopped first, so menu music playing followed by play(MUSIC_GAME1) stops the menu
		// track.
		if(!(music == currentMusic && music.isPlaying())) {
			currentMusic = music;
			if(!musicMuted) {
				if(prevMusic != null && prevMusic != currentMusic) {
					prevMusic.stop();
				}

				currentMusic.play();
			}
		}
	}

	/**
	 * Needs a current track set by play(Music).
	 */
	public static void pauseMusic() {
		currentMusic.pause();
	}

	/**
	 * Routes through play, so the muted flag is honoured; a paused track is not playing and
	 * therefore resumes.
	 */
	public static void playMusic() {
		play(currentMusic);
	}

	/**
	 * Muting pauses instead of stopping, so unmuting resumes the track where it left off.
	 */
	public static void setMusicMuted(boolean mute) {
		musicMuted = mute;

		if(!musicMuted && currentMusic != null && !currentMusic.isPlaying()) {
		   currentMusic.play();
		}

		if(musicMuted && currentMusic != null && currentMusic.isPlaying()) {
		   currentMusic.pause();
		}
	}

	public static Music getCurrentMusic() {
		return currentMusic;
	}

	public static boolean isMusicMuted() {
		return musicMuted;
	}

	/**
	 * Separate from musicMuted and checked on each play call, so muting does not cut sounds
	 * already playing.
	 */
	private static boolean soundsMuted;

	public static void play(Sound sound) {
		if(!soundsMuted) {
			sound.play();
		}
	}

	public static void play(Sound sound, float volume) {
		if(!soundsMuted) {
			sound.play(volume);
		}
	}

	public static void setSoundMuted(boolean mute) {
		soundsMuted = mute;
	}

	public static boolean isSoundMuted() {
		return soundsMuted;
	}
}
