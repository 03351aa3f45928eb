// Stand-in for the colouring library's palette types, written from its callers.
package com.infocombinat.coloringlib;

public class SelectionPalette {
    public enum TypeAdapterVP { PLAIN_BUTTONS, GLITTER_BUTTONS_FIRST_ROW }
}
