package com.h5g.math;

import com.google.gson.Gson;
import com.h5g.math.games.dazzlingdragons.DazzlingDragons;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Does a game server's part: creates the game, loads its shipped settings and starts it, then prints
 * the report (argument "calculate") or plays one JSON request per line of standard input.
 */
public class Runner {

    private static final Gson GSON = new Gson();

    public static void main(String[] args) throws IOException {
        SlotEngine game = start();
        if (args.length > 0 && args[0].equals("calculate")) {
            System.out.println(game.calculate());
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println(GSON.toJson(game.doSpin(GSON.fromJson(line, EngineRequest.class))));
            }
        }
    }

    public static DazzlingDragons start() throws IOException {
        try (Reader settings = new InputStreamReader(
                Runner.class.getResourceAsStream("/dazzlingdragons.json"), StandardCharsets.UTF_8)) {
            DazzlingDragons game = GSON.fromJson(settings, DazzlingDragons.class);
            game.initializeEngine();
            return game;
        }
    }
}
