/*
 * Stand-in for a result type of the Baidu map library's search (not rebuilt): the stand-in search
 * never produces one; it exists because MKSearchListener names it.
 */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
