/*
 * Empty final class that declares no members.
 */
package com.dream.dream;

public final class AppConstants {
}
