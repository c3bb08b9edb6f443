package com.badlogic.gdx.backend;

import com.badlogic.gdx.a;
import com.badlogic.gdx.e.a.c;
import com.badlogic.gdx.f;
import com.badlogic.gdx.i;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the engine's host: sets the engine's statics, creates the application, renders
 * frames, and hands it the events read one a line: down X Y, drag X Y, up X Y (screen pixels,
 * origin top left) and click N (the Nth clickable actor of the dialog that takes input). It prints
 * the log and the texts of a dialog that takes input, numbered as click counts them.
 */
public final class Launcher {
    private static final String END = "\u0000";
    public final a app;
    private c shown;

    public Launcher(a app, File prefs, int width, int height) {
        f.a = new com.badlogic.gdx.c(prefs);
        f.b = new com.badlogic.gdx.g(width, height);
        f.c = new com.badlogic.gdx.b.a();
        f.d = new com.badlogic.gdx.j();
        f.e = new com.badlogic.gdx.h();
        f.f = new com.badlogic.gdx.m();
        this.app = app;
        app.a();
        app.a(width, height);
        frame();
    }

    public void frame() {
        app.b();
        List<c> actors = dialogActors(false);
        c top = actors.isEmpty() ? null : actors.get(0);
        if (top != null && top != shown) {
            System.out.println("Dialog:");
            int n = 0;
            for (c actor : actors) {
                if (!actor.s.isEmpty()) {
                    System.out.println("  click " + ++n + ": " + actor);
                } else if (actor instanceof com.badlogic.gdx.e.a.a.f) {
                    System.out.println("  " + actor);
                }
            }
        }
        shown = top;
    }

    /** Hands one input line to the application, then renders a frame. */
    public void line(String line) {
        String[] words = line.trim().split("\\s+");
        i input = f.d.a;
        int x = words.length > 1 ? Integer.parseInt(words[1]) : 0;
        int y = words.length > 2 ? Integer.parseInt(words[2]) : 0;
        switch (words[0]) {
            case "down": input.a(x, y, 0, 0); break;
            case "drag": input.a(x, y, 0); break;
            case "up": input.b(x, y, 0, 0); break;
            case "click":
                for (com.badlogic.gdx.e.a.b.c listener : new ArrayList<>(dialogActors(true).get(x - 1).s)) {
                    listener.a();
                }
                shown = null;
                break;
            default: System.out.println("Unknown input: " + line);
        }
        frame();
    }

    /** The actors of the dialog that takes input, in the order added; with true, the clickable ones. */
    public List<c> dialogActors(boolean clickable) {
        List<c> actors = new ArrayList<>();
        if (f.d.a instanceof com.badlogic.gdx.e.a.h) {
            collect(((com.badlogic.gdx.e.a.h) f.d.a).d, clickable, actors);
        }
        return actors;
    }

    private static void collect(c parent, boolean clickable, List<c> actors) {
        for (c child : parent.t) {
            if (!clickable || !child.s.isEmpty()) {
                actors.add(child);
            }
            collect(child, clickable, actors);
        }
    }

    public void end() {
        app.c();
        app.e();
    }

    /** Runs the game, prefs in the folder of the prefs.dir property, until standard input ends. */
    public static void main(String[] args) throws InterruptedException {
        Launcher launcher = new Launcher(new com.selvolix.ChessGame(),
                new File(System.getProperty("prefs.dir", "target/prefs")), 800, 800);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        for (String line; !END.equals(line = lines.poll(16, TimeUnit.MILLISECONDS)); ) {
            if (line == null || line.isBlank()) {
                launcher.frame();
            } else {
                launcher.line(line);
            }
        }
        launcher.end();
    }
}
