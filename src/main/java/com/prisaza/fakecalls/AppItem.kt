/*
 * Plain holder for an Int drawable, a name and a pkgPostfix string.
 */
package com.prisaza.fakecalls

class AppItem(val drawable: Int, val name: String, val pkgPostfix: String) {

}
