/*
 * An untyped ArrayList subclass that adds no members of its own.
 */
package com.core.domain.screen;

import java.util.ArrayList;

public class FormDataList extends ArrayList {

}
