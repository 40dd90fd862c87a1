/*
 * Subclass of Article that adds no fields or methods, so it behaves exactly as an Article under
 * its own type.
 */
package com.dorrorel.data.entity;

public class PushItem extends Article {


}
