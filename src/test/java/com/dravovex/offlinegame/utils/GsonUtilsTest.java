/*
 * Checks that GsonUtils.GsonToList parses a JSON array into elements of the given class.
 */
package com.dravovex.offlinegame.utils;

import static org.junit.Assert.assertEquals;

import com.dravovex.offlinegame.model.AppItem;

import org.junit.Test;

import java.util.List;

public class GsonUtilsTest {

    @Test
    public void aListOfObjectsHoldsTheModelClass() {
        List<AppItem> items = GsonUtils.GsonToList("[{\"id\":\"1003\",\"name\":\"Happy Racer\"}]", AppItem.class);
        // The getter call casts the element to AppItem, which fails if the element were not one.
        assertEquals("Happy Racer", items.get(0).getName());
    }
}
