package org.ralraria.mathgame.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import org.ralraria.mathgame.Constants;
import org.ralraria.pathfinding.grid.NavigationGrid;

public class TileMap extends NavigationGrid<Tile> {

    private TiledMap map;
    private int tileWidth, tileHeight;
    public int bgLayers;

    private Rectangle mapBounds;

    //tile properties
    private Array<Tile> spawnTiles, goalTiles, archerRightTiles, archerLeftTiles;
    public Array<Tile> dropTiles;
    private String name;

    /**
     * Consumes a touch only when it lands on a tile with a drop; other touches pass on. Screen
     * coordinates are used as pixel coordinates, with y flipped from top-down to the map's
     * bottom-up rows.
     */
    public InputAdapter input = new InputAdapter(){
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            Tile t = getTileAt(screenX, getTotalHeight() - 1 - screenY);
            if(t != null && t.hasDrop){
                return true;
            }

            return false;
        }
    };

    /** loaded map properties */
    public MapInfo info;
    public MapScore score;

    /**
     * Builds only info, score and the empty drop tiles, with two 10-enemy waves and no delay. No
     * map is loaded and the other tile arrays are not created.
     */
    public TileMap(){
        info = new MapInfo();
        info.id = "dummy";
        info.operators = new Array<Character>();
        info.waves = new Array<EnemyWave>();
        info.waves.add(new EnemyWave(10, 0));
        info.waves.add(new EnemyWave(10, 0));
        dropTiles = new Array<Tile>();
        score = new MapScore();

    }

    public TileMap(String infoFile, String id, String name){
        // The tile lists must exist before loadMap, because buildTiles adds to them.
        spawnTiles = new Array<Tile>();
        goalTiles = new Array<Tile>();
        archerRightTiles = new Array<Tile>();
        archerLeftTiles = new Array<Tile>();
        dropTiles = new Array<Tile>();
        score = new MapScore();

        // The id argument overrides any id read from the JSON file.
        info = new Json().fromJson(MapInfo.class, Gdx.files.internal(infoFile));
        info.id = id;

        String mapUsed = "gfx/maps/" + info.mapUsed;

        this.name = name;

        loadMap(mapUsed);
    }

    public String getName(){
        return name;
    }

    public TiledMap getMap(){
        return map;
    }

    private void loadMap(String mapPath){
        this.map = new TmxMapLoader().load(mapPath);

        // width and height must be set before buildTiles, which sizes nodes from them. bglayers
        // defaults to 2 when the map lacks that property.
        height = this.map.getProperties().get("height", Integer.class);
        width = this.map.getProperties().get("width", Integer.class);
        tileHeight = this.map.getProperties().get("tileheight", Integer.class);
        tileWidth = this.map.getProperties().get("tilewidth", Integer.class);
        bgLayers = Integer.valueOf(this.map.getProperties().get("bglayers", "2", String.class));

        // Needs the sizes above; getTilesIn uses its height to flip the y axis.
        mapBounds = new Rectangle(0, 0, getTotalWidth(), getTotalHeight());

        buildTiles();
    }

    public float getTotalWidth(){
        return width * tileWidth;
    }

    public float getTotalHeight(){
        return height * tileHeight;
    }

    /**
     * Builds the Tile map from the tmx map tile layer
     */
    private void buildTiles() {
        // nodes is indexed [x][y]. Every cell gets a Tile, even where the layer is empty; those
        // tiles stay unwalkable.
        nodes = new Tile[width][height];
        TiledMapTileLayer ml = (TiledMapTileLayer)map.getLayers().get("data");
        // The "data" layer is hidden so it supplies tile properties but is not drawn.
        ml.setVisible(false);

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                TiledMapTileLayer.Cell c = ml.getCell(x, y);
                Tile t = new Tile(x, y, false);
                // worldPosition holds the pixel centre of the tile.
                tileToWorld(t, t.worldPosition);
                nodes[x][y] = t;

                if(c != null){
                    String type = c.getTile().getProperties().get("type", "", String.class);
                    String walk = c.getTile().getProperties().get("walkable", "-1", String.class);
                    int walkable = Integer.parseInt(walk);
                    // A missing "walkable" property defaults to "-1" and leaves the tile
                    // unwalkable; any value >= 0 makes it walkable. A non-integer value throws
                    // NumberFormatException.
                    t.setWalkable(walkable >= 0); //can be negative for some reason

                    if ("spawn".equals(type)){
                        spawnTiles.add(t);
                    }
                    else if ("goal".equals(type)){
                        goalTiles.add(t);
                    }
                    else if ("archer".equals(type)){
                        // A "dir" other than "right" or "left" adds the tile to neither archer
                        // list.
                        String dir = c.getTile().getProperties().get("dir", String.class);
                        if(dir.equals("right")){
                            archerRightTiles.add(t);
                        }
                        else if(dir.equals("left")){
                            archerLeftTiles.add(t);
                        }
                    }
                }
            }
        }
    }

    /** get tile at pixel coordinates
     * @param x x in pixels
     * @param y y in pixels
     * @return tile at x and y position */
    public Tile getTileAt(float x, float y){
        int ix = Math.round(x);
        int iy = Math.round(y);

        // Integer division already truncates. Negative results are clamped to 0, but indices past
        // the far edge go to getCell unclamped. Example with 40-pixel tiles: x = 85 gives column
        // 2.
        int xx = Math.max((int)Math.floor(ix / tileWidth), 0);
        int yy = Math.max((int)Math.floor(iy / tileHeight), 0);

        return getCell(xx, yy);
    }

    /**
     * get tile using a world position
     * @param x, world position
     * @param y, world position
     * @return tile at x and y position */
    public Tile getTileAtPosition(float x, float y){
        // One world unit is 40 pixels here.
        return getTileAt(x*Constants.PIXELS_PER_METER, y*Constants.PIXELS_PER_METER);
    }

    /** get tiles that this rectangle is occupying
     * @math example rectangle 50x50 0,0 = left lower corner
     * @return array of tiles that are occupying from tile( 0, 0 ) to tile ( 1, 1 )*/
    public Array<Tile> getTilesIn(Rectangle rect){
        Array<Tile> tiles = new Array<Tile>();

        //mapBounds is used because somehow rectangles work differently, and 0, 0 is at top left
        float newYPos = mapBounds.height - rect.y - rect.height;

        // Bounds are inclusive and clamped to the map on both sides. A rectangle fully outside the
        // map yields an empty array.
        int x = Math.max((int) Math.floor(rect.x / tileWidth), 0);
        int y = Math.max((int) Math.floor(newYPos / tileHeight), 0);
        int endX = Math.min((int) Math.floor((rect.x + rect.width) / tileWidth), this.width-1);
        int endY = Math.min((int) Math.floor((rect.height + newYPos) / tileHeight), this.height-1);

        for(int xPos = x; xPos <= endX; ++xPos){
            for(int yPos = y; yPos <= endY; ++yPos){
                tiles.add(getCell(xPos, yPos));
            }
        }

        return tiles;
    }

    /** Converts tile position to world position
     * @param tile - tile that will be the center of the new world position */
    public Vector2 tileToWorld(Tile tile){
        Vector2 pos = new Vector2();
        tileToWorld(tile, pos);
        return pos;
    }

    /** Converts tile position to world position
     @param tile - tile that will be the center of the new world position */
    public void tileToWorld(final Tile tile, Vector2 posVector){
        // Example with 40x40 tiles: tile (2, 3) maps to (100, 140), its centre.
        float x =  (tile.x * tileWidth) + (tileWidth * .5f);
        float y =  (tile.y * tileHeight) + (tileHeight * .5f);
        posVector.set(x, y);
    }

    public Array<Tile> getSpawningTiles(){
        return spawnTiles;
    }

    public Array<Tile> getGoalTiles(){
        return goalTiles;
    }

    public Array<Tile> getArcherRightTiles(){
        return archerRightTiles;
    }

    public Array<Tile> getArcherLeftTiles(){
        return archerLeftTiles;
    }

    public void reset() {
        //cleanup
        dropTiles.clear();
        info.reset();
        score.reset();
    }

}
