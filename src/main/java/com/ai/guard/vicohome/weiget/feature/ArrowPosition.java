/*
 * Lists the three places, all along the top edge, where an arrow can sit.
 */
package com.ai.guard.vicohome.weiget.feature;

public enum ArrowPosition {
    TOP_LEFT,     // 箭头在上方靠左
    TOP_CENTER,   // 箭头在上方居中
    TOP_RIGHT     // 箭头在上方靠右
}
