// Stand-in for the Cocos2d-x project's AppActivity, the base of each game's MainActivity.
// Plain: everything it needs comes from BaseGameActivity.
package org.cocos2dx.cpp;

public class AppActivity extends BaseGameActivity {
}
