/* Stand-in for the native game library "game" (the Cocos2d-x engine and the game's C++ code, which
 * are not rebuilt): an empty shared library, so that ShushanMainActivity's System.loadLibrary("game")
 * loads. */
int game_standin_loaded(void) { return 1; }
