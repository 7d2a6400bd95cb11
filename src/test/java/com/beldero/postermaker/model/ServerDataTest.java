/*
 * Binds a hand-written catalogue with Gson to ServerData and checks each section's getter,
 * including section keys that begin with a number and one that holds a space. Sections missing
 * from the JSON, down to a completely empty object, must still come back as empty lists rather
 * than null.
 */
package com.beldero.postermaker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

public class ServerDataTest {

    @Test
    public void catalogueBindsEverySectionAndKeepsMissingOnesEmpty() {
        // The keys are written exactly as the catalogue names them, with numeric prefixes such as
        // 1_ and 28_ and the space in "10_Celebration day".
        String json = "{\"Background\":[\"bg_1.jpg\"],\"Fonts\":[\"a.ttf\",\"b.ttf\"],"
                + "\"Artwork\":{\"1_shape\":[\"s1.png\"],\"11_Geomentry\":[\"g.png\"]},"
                + "\"Sticker\":{\"10_Celebration day\":[\"c.png\"],\"28_Kitty\":[\"k1.png\",\"k2.png\"]}}";
        ServerData data = new Gson().fromJson(json, ServerData.class);
        assertEquals(Arrays.asList("bg_1.jpg"), data.getBackground());
        assertEquals(Arrays.asList("a.ttf", "b.ttf"), data.getFonts());
        assertEquals(Arrays.asList("s1.png"), data.getArtwork().get1Shape());
        assertEquals(Arrays.asList("g.png"), data.getArtwork().get11Geomentry());
        assertEquals(Arrays.asList("c.png"), data.getSticker().get10CelebrationDay());
        assertEquals(Arrays.asList("k1.png", "k2.png"), data.getSticker().get28Kitty());
        // Offer is absent from this JSON, so its list must be empty, not null.
        assertTrue(data.getSticker().get1Offer().isEmpty());

        // Even with no Artwork object at all, getArtwork() returns something whose get2Line() is
        // an empty list.
        ServerData empty = new Gson().fromJson("{}", ServerData.class);
        assertTrue(empty.getBackground().isEmpty());
        assertTrue(empty.getArtwork().get2Line().isEmpty());
    }
}
