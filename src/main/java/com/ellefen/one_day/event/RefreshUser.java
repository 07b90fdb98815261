/*
 * Empty class with no fields or methods, usable only as a type.
 */
package com.ellefen.one_day.event;

public class RefreshUser {
}
