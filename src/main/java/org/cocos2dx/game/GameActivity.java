/*
 * The game's activity; everything it does comes from Cocos2dxActivity.
 */
package org.cocos2dx.game;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity
{
}
