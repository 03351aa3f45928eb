// Stand-in for the colouring library's palette types, written from its callers.
package com.infocombinat.coloringlib;

public class SelectionPalette {
    public enum TypeAdapterVP { GLITTER_BUTTONS_FIRST_ROW }
}
