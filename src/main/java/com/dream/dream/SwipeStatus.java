package com.dream.dream;

/** The layout status enum.*/
public enum SwipeStatus {
	Middle, Open, Close;
}
