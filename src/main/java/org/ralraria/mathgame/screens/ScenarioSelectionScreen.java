/*
 * Level picker: shows a paged horizontal scroll pane of level buttons, two rows of five per page,
 * over a chalkboard image, with arrow buttons, one indicator dot per page and a back button.
 * Levels up to the saved current level get a button showing the level number, the stars earned and
 * the best time; higher levels show a lock. Clicking a level opens a PlayScreen for the number
 * stored in the button's name. show() scrolls to the page holding the current level; render()
 * keeps the arrows and dots in step with the scroll position. Every page step is 810 units: an
 * 800-wide page plus the 10-unit spacing.
 */
package org.ralraria.mathgame.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.HighScore;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.uiwidgets.PagedScrollPane;

public class ScenarioSelectionScreen extends GameScreen{	
    Stage stage;
	PagedScrollPane scroll;
    SpriteBatch spriteBatch;
    private Skin skinUI;
    private Table layout;
	Drawable selected;
	Drawable unselected;
	
	Table pagging;
	
	Button prev;
	Button next;

    com.badlogic.gdx.utils.StringBuilder scoreLabelBuilder = new com.badlogic.gdx.utils.StringBuilder();

	public ScenarioSelectionScreen(MathGame game) {
		super(game);

        skinUI = Assets.getUISkin();
	}

	@Override
	public void show() {
        super.show();

        spriteBatch =  MathGame.BATCH;
        // A fixed virtual resolution, letterboxed by FitViewport, drawn with the game's shared
        // batch.
        stage = new Stage(new FitViewport(MathGame.VIRTUAL_WIDTH, MathGame.VIRTUAL_HEIGHT), spriteBatch);

        // Filled and outlined borders mark the current and the other pages in the row of dots.
        selected = skinUI.getDrawable("white-border-filled");
        unselected = skinUI.getDrawable("white-border");
		
		scroll = new PagedScrollPane();
		scroll.setFillParent(true);
		scroll.setFlingTime(0.1f);
		scroll.setPageSpacing(10);

        layout = new Table();

        final int totalLevels = MathGame.SCENARIO_LEVEL_COUNT;
        int levelNumber = 1;

        int pageSize = 10;
        //setup pages
        int rows = 2;
        // 10 levels per page in 2 rows gives 5 columns.
        int cols = pageSize/rows;

        // Rounds up so a partial last page still gets a page: 23 levels give 3 pages.
        int pages = (int) Math.ceil(totalLevels / (float) pageSize);

        for(int pageIndex=0; pageIndex<pages; pageIndex++){
            Table levels = new Table();
            levels.defaults().pad(0, 25, 10, 25);

            for(int r=0; r<rows; r++){
                levels.row();
                // levelNumber carries on across pages, so page 2 begins at level 11.
                for(int i=0; i<cols; i++, levelNumber++){
                    // Cells past the last level are left empty so the grid keeps its shape: with
                    // 23 levels, page 3 holds levels 21 to 23 and 7 blanks.
                    if(levelNumber > totalLevels){
                        levels.add().size(60, 80);
                        continue;
                    }

                    levels.add(getLevelButton(levelNumber)).size(70, 130);
                }
            }

            scroll.addPage( levels);
        }
		
		TextureRegion arrowdown = skinUI.getAtlas().createSprite("btnarrow-down");
		TextureRegion arrowup = skinUI.getAtlas().createSprite("btnarrow-up");

        // Both sprites are mirrored horizontally so the same arrow art points the other way for
        // the previous-page button.
        arrowdown.flip(true, false);
        arrowup.flip(true, false);

		prev = new Button(new TextureRegionDrawable(arrowdown), new TextureRegionDrawable(arrowup));
		prev.addListener(new ClickListener(){
			@Override
	        public void clicked(InputEvent event, float x, float y) {
	            prevPage(true);
	        }
		});
		
		next = new Button(skinUI.get("arrow", Button.ButtonStyle.class));
		next.addListener(new ClickListener(){
			@Override
	        public void clicked(InputEvent event, float x, float y) {
	            nextPage(true);
	        }                            
		});
		
		Button back = new Button(skinUI.get("back", Button.ButtonStyle.class));
		back.addListener(new ClickListener(){
			@Override
	        public void clicked(InputEvent event, float x, float y) {
                Assets.play(Assets.SOUND_CLICK);

                // Slides the layout off to the right over 0.15 s and switches to the title screen
                // only after the slide ends; the scroll pane slides out alongside it.
                layout.addAction(Actions.sequence(Actions.moveTo(layout.getWidth(), layout.getY(), 0.15f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new TitleScreen(game));

                    }
                })));

                scroll.addAction(Actions.moveTo(stage.getWidth(), scroll.getY(), 0.15f));
			}
		});
        
		pagging = new Table();
        pagging.defaults().pad(5);
		// One dot per page; the dots are hidden when there is only one page.
		for(int i=0; i<scroll.getPages().size; i++){
            pagging.add(new Image(unselected)).expandX();
		}
        
        pagging.setVisible(scroll.getPages().size>1);

        layout.setFillParent(true);
        // The layout uses six columns: a top row with the prev and next arrows between two blanks,
        // an expanding middle row, and a bottom row with a back-sized spacer, the dots across four
        // columns, and the back button.
        layout.defaults().pad(50).padTop(40);
        layout.row();
        layout.add();
        layout.add(prev).colspan(2).right().expandX().top().padRight(30);
        layout.add(next).colspan(2).left().expandX().top().padLeft(30);
        layout.add();
        layout.row();
        layout.add().colspan(6).expand();
        layout.row();
        layout.add().size(back.getWidth(), back.getHeight());
        layout.add(pagging).colspan(4);
        layout.add(back).padBottom(10);

        Image img =  new Image(skinUI.getDrawable("chalkboard"));
        img.setFillParent(true);
        stage.addActor(img);
        stage.addActor(scroll);
        stage.addActor(layout);

        // The layout starts one stage width to the right and slides in to x 0 over 0.15 s.
        layout.addAction(Actions.sequence( Actions.moveTo(stage.getWidth(), 0),
                Actions.moveTo(0, 0, 0.15f)));

        // The debug keys are checked before the stage sees any input.
        Gdx.input.setInputProcessor(new InputMultiplexer(debugInput, stage));

        Assets.play(Assets.MUSIC_MENU);

        //scroll to the page holding the current level
        scroll.setWidth(800);
        // Width and layout are set first so the pages have positions before the scroll offset is
        // changed.
        scroll.layout();

        // Steps one page per full page of levels below the current level: currentLevelId 23 steps
        // twice, to 1620, which is page 3; currentLevelId 20 steps once, to page 2, which holds
        // levels 11 to 20.
        for(int pageIndex=1; pageIndex*pageSize<game.getGameState().currentLevelId; pageIndex++){
            scroll.setScrollX(scroll.getScrollX()+810);
        }
	}
	
	public Actor getLevelButton(final int levelId){
        Actor actor;

        //level not unlocked yet
        if(game.getGameState().currentLevelId < levelId){
            Table table = new Table();
            Image lock = new Image(skinUI.getDrawable("lock"));

            table.add(lock).size(70, 80).expandY().top().padTop(5);
            table.row();
            table.add().minHeight(15);

            actor = table;
        }else{
			Button button = new Button(new Button.ButtonStyle(skinUI.get(Button.ButtonStyle.class)));


            button.pad(0);
            Button.ButtonStyle style = button.getStyle();
            // With no up or down drawable in its own copy of the default style, only the chalk text
            // button inside shows as the button.
            style.down = null;
            style.up = null;

			TextButton btn = new TextButton(String.valueOf(levelId),
                    skinUI.get("chalkbtn", TextButton.TextButtonStyle.class));

            int stars=0, minutes=0, seconds=0;
            HighScore score = game.getGameState().highScores.get(String.valueOf(levelId));
            if(score != null){
                stars = score.stars;
                if(score.bestTime>0) {
                    // The time is cast to int before dividing, so 125 gives minutes 2 and seconds
                    // 5, shown as "2:05".
                    minutes = (int) score.bestTime / 60;
                    seconds = (int) score.bestTime % 60;
                }
            }

            Table starTable = new Table(skinUI);
            starTable.setHeight(22);
            // Always fills three cells, putting a star image in the first `stars` of them: 2 stars
            // give two images and one empty cell.
            if(stars>=0) //add stars
                for(int star=0; star<3; star++){
                    if(stars>star) {
                        Image starImg = new Image(skinUI.getDrawable("star"));
                        starTable.add(starImg).size(20);
                    }
                    else{
                        starTable.add().size(20);
                    }
                }
            starTable.row();
            // Shows a time only when a best time was recorded; otherwise a 17-high blank keeps all
            // buttons the same height.
            if(seconds+minutes>0) {
                Label timeLbl = new Label(minutes + (seconds < 10 ? ":0" : ":") + seconds,
                        new Label.LabelStyle(skinUI.get("system", Label.LabelStyle.class)));
                // The label gets its own copy of the skin style, so changing its colour does not
                // affect other labels that use the "system" style.
                timeLbl.getStyle().fontColor = Color.LIGHT_GRAY;
                timeLbl.setAlignment(Align.center);
                starTable.add(timeLbl).colspan(3).width(60).padTop(-4);
            }else {
                starTable.add().colspan(3).minHeight(17);
            }

			button.add(btn).expand().fill().minSize(50);
            button.row();
            button.add(starTable).padTop(2);

            // The level number text becomes the button's name, which levelClickListener reads to
            // pick the map id.
            button.setName(btn.getText().toString());

			button.addListener(levelClickListener);
			
			actor = button;
		}
		
		return actor;
	}
	
	/**
	 * One listener is shared by all level buttons; getListenerActor returns the outer button the
	 * listener is attached to, even when the click lands on the inner text button.
	 */
	public ClickListener levelClickListener = new ClickListener(){
		@Override
        public void clicked(InputEvent event, float x, float y) {
            Assets.play(Assets.SOUND_CLICK);
            game.setScreen(new PlayScreen(game, event.getListenerActor().getName()));
		}
	};
	
	/**
	 * Scrolls by one page and snaps to it; the flip sound plays only when the new offset is within
	 * the maximum, e.g. from 0 with a maximum of 1620 it moves to 810.
	 */
	private void nextPage(boolean playSound){
		float scoll = scroll.getScrollX();
		scroll.setScrollX(scoll+810);
        if(scoll+810 <= scroll.getMaxX()) {
            scroll.scrollToPage();
            if (playSound) Assets.play(Assets.SOUND_FLIP);
        }
	}
	
	/**
	 * The mirror of nextPage: it steps back 810 and plays the sound only if the new offset is not
	 * below 0.
	 */
	private void prevPage(boolean playSound){
		float scoll = scroll.getScrollX();
		scroll.setScrollX(scoll-810);
        if(scoll-810 >= 0) {
            scroll.scrollToPage();
            if (playSound) Assets.play(Assets.SOUND_FLIP);
        }
	}

	@Override
	public void hide() {
		// The stage is disposed here on hide, and dispose() does nothing.
		stage.dispose();
	}

	@Override
	public void update(float deltaTime) {
		stage.act(deltaTime);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void render() {
        // Next is hidden on the last page and prev on the first.
        next.setVisible(scroll.getScrollX()<scroll.getMaxX());
        prev.setVisible(scroll.getScrollX()>0);
		
		// The previous page's dot is cleared before the current one is filled, so when both
		// indices are equal the current dot stays filled.
		Image img = (Image) pagging.getChildren().get(scroll.prevIndex);
		img.setDrawable(unselected);
		
		img = (Image) pagging.getChildren().get(scroll.currentIndex);
		img.setDrawable(selected);

		stage.draw();
	}

    /**
     * Key 1 toggles debug lines on the layout and key 2 toggles them on the scroll pane and its
     * children; any other key is left for the stage.
     */
    private InputProcessor debugInput = new InputAdapter(){
        @Override
        public boolean keyDown(int keycode) {
            boolean handled = true;

            if (keycode == Input.Keys.NUM_1) {
                layout.setDebug(!layout.getDebug());
            }else if (keycode == Input.Keys.NUM_2) {
                scroll.setDebug(!scroll.getDebug(), true);
            }
            else
            {
                handled = false;
            }

            return handled;
        }
    };

}
