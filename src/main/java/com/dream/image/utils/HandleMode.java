/*
 * The three states a touch on a crop area can be in: None, Move or Grow.
 */
package com.dream.image.utils;

/**
 * What a touch is doing to a crop area.
 */
enum HandleMode {
	None, Move, Grow
}
