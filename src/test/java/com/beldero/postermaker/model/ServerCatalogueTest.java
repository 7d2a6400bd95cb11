/*
 * Fetches the catalogue from a StubServer serving stubs/server/data, with a POST to api/data,
 * reads the body as UTF-8 and binds it with Gson to ServerData. It then checks the background,
 * font, artwork and sticker folders. It runs as plain JUnit over HttpURLConnection, and the server
 * is stopped in finally so a failed assertion still frees it.
 */
package com.beldero.postermaker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubserver.StubServer;

public class ServerCatalogueTest {

    @Test
    public void catalogueFromTheServerBindsItsFolders() throws Exception {
        StubServer server = new StubServer(0, new File("stubs/server/data"));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "api/data").openConnection();
            // The catalogue is requested with POST.
            connection.setRequestMethod("POST");
            String json;
            try (InputStream in = connection.getInputStream()) {
                json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            ServerData data = new Gson().fromJson(json, ServerData.class);
            assertEquals(Arrays.asList("bg_blue.jpg", "bg_green.jpg"), data.getBackground());
            assertEquals(Arrays.asList("NotoMono-Regular.ttf"), data.getFonts());
            assertEquals(Arrays.asList("shape_1.png", "shape_2.png"), data.getArtwork().get1Shape());
            assertEquals(Arrays.asList("geometry_1.png"), data.getArtwork().get11Geomentry());
            assertEquals(Arrays.asList("celebration_1.png"), data.getSticker().get10CelebrationDay());
            assertEquals(Arrays.asList("offer_1.png", "offer_2.png"), data.getSticker().get1Offer());
            // The Kitty folder binds to an empty list, not null, so isEmpty can be called on it.
            assertTrue(data.getSticker().get28Kitty().isEmpty());
        } finally {
            server.stop();
        }
    }
}
