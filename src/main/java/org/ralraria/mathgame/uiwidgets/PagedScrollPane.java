package org.ralraria.mathgame.uiwidgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/**
 * A ScrollPane of horizontal pages, each as wide as the pane, so one page step is the width plus
 * the page spacing. After a drag or fling it settles on the nearest page.
 */
public class PagedScrollPane extends ScrollPane {

	/** page shown now and the one shown before it */
	public int currentIndex, prevIndex;

	private final Table content;
	private float pageSpacing;
	private boolean wasMoving;

	public PagedScrollPane() {
		super(null);
		content = new Table();
		setActor(content);
		setScrollingDisabled(false, true);
	}

	public void addPage(Actor page) {
		content.add(page).expandY().fillY().space(pageSpacing);
	}

	public Array<Actor> getPages() {
		return content.getChildren();
	}

	public void setPageSpacing(float pageSpacing) {
		this.pageSpacing = pageSpacing;
	}

	/** snaps to the page nearest to the scroll position */
	public void scrollToPage() {
		float step = getWidth() + pageSpacing;
		setScrollX(Math.round(getScrollX() / step) * step);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		boolean moving = isPanning() || isDragging() || isFlinging();
		if (wasMoving && !moving) {
			scrollToPage();
		}
		wasMoving = moving;

		int index = Math.round(getScrollX() / (getWidth() + pageSpacing));
		if (index != currentIndex) {
			prevIndex = currentIndex;
			currentIndex = index;
		}
	}

	@Override
	public void layout() {
		for (Cell<?> cell : content.getCells()) {
			cell.width(getWidth());
		}
		content.invalidate();
		super.layout();
	}
}
