-- The bundled catalogue. Rebuild src/main/assets/AppItems.db with:
--   rm -f src/main/assets/AppItems.db && sqlite3 src/main/assets/AppItems.db < src/main/sql/AppItems.sql
-- Tables and columns are those of the greenDAO DAOs in com.dravovex.offlinegame.greendao.
PRAGMA user_version = 2;

CREATE TABLE "APP_ITEM" ("ID" TEXT PRIMARY KEY NOT NULL, "NAME" TEXT, "TAG" TEXT, "SCREEN_DIRECTION" TEXT,
    "FILE_NAME" TEXT, "ICON_NAME" TEXT, "GAME_URL" TEXT, "DOWNLOADED" INTEGER, "FILE_SIZE" REAL NOT NULL);
CREATE TABLE "DEFAULT_ITEM" ("ID" TEXT PRIMARY KEY NOT NULL, "FILE_NAME" TEXT);
CREATE TABLE "GROUP_ITEM" ("GROUP_ID" TEXT PRIMARY KEY NOT NULL, "GROUP_NAME" TEXT, "GAME_IDS" TEXT);

-- Games 1001 to 1518; their archives are served by the stand-in game host (README).
CREATE TEMP TABLE ADJECTIVE (K INTEGER, W TEXT);
CREATE TEMP TABLE NOUN (K INTEGER, W TEXT);
CREATE TEMP TABLE GAME (K INTEGER, W TEXT);
CREATE TEMP TABLE TAG (K INTEGER, W TEXT);
INSERT INTO ADJECTIVE VALUES (0, 'Happy'), (1, 'Tiny'), (2, 'Brave'), (3, 'Crazy'), (4, 'Lucky'),
    (5, 'Super'), (6, 'Magic'), (7, 'Royal'), (8, 'Silent'), (9, 'Golden'), (10, 'Frozen'),
    (11, 'Wild'), (12, 'Rapid'), (13, 'Mighty'), (14, 'Hidden'), (15, 'Cosmic'), (16, 'Jolly'),
    (17, 'Neon'), (18, 'Pixel'), (19, 'Sunny'), (20, 'Stormy'), (21, 'Candy'), (22, 'Ancient');
INSERT INTO NOUN VALUES (0, 'Bubbles'), (1, 'Blocks'), (2, 'Racer'), (3, 'Jumper'), (4, 'Puzzle'),
    (5, 'Tower'), (6, 'Fruits'), (7, 'Rocket'), (8, 'Island'), (9, 'Maze'), (10, 'Knight'),
    (11, 'Farm'), (12, 'Dragon'), (13, 'Soccer'), (14, 'Gems'), (15, 'Ninja'), (16, 'Drift'),
    (17, 'Tiles'), (18, 'Galaxy'), (19, 'Castle'), (20, 'Runner'), (21, 'Cards'), (22, 'Golf');
INSERT INTO GAME VALUES (0, 'tap_counter'), (1, 'color_match'), (2, 'number_guess');
INSERT INTO TAG VALUES (0, 'Puzzle'), (1, 'Action'), (2, 'Arcade'), (3, 'Casual'), (4, 'Sports'), (5, 'Racing');

WITH RECURSIVE N(I) AS (SELECT 1001 UNION ALL SELECT I + 1 FROM N WHERE I < 1518)
INSERT INTO APP_ITEM
SELECT CAST(I AS TEXT), A.W || ' ' || B.W, T.W, CASE WHEN I % 4 = 3 THEN '1' ELSE '0' END,
       G.W || '.zip', G.W || '.png', 'http://localhost:8000/' || G.W || '.zip', 0, 0.01
FROM N
JOIN ADJECTIVE A ON A.K = (I - 1001) / 23
JOIN NOUN B ON B.K = (I - 1001) % 23
JOIN GAME G ON G.K = (I - 1001) % 3
JOIN TAG T ON T.K = (I - 1001) % 6
ORDER BY I;

-- The two games that ship inside the app (assets/res) and are installed on first start.
UPDATE APP_ITEM SET NAME = 'Tap Counter' WHERE ID = '1001';
UPDATE APP_ITEM SET NAME = 'Color Match' WHERE ID = '1002';
INSERT INTO DEFAULT_ITEM VALUES ('1001', 'tap_counter.zip'), ('1002', 'color_match.zip');

INSERT INTO GROUP_ITEM VALUES
    ('1', 'Popular', '1003,1004,1005,1006,1007,1008,1009,1010'),
    ('2', 'Puzzle', '1007,1013,1019,1025,1031,1037,1043,1049'),
    ('3', 'Action', '1014,1020,1026,1032,1038,1044,1050,1056');
