package com.badlogic.gdx.backend;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the device that hosts the game: runs it on the engine's headless backend, with a
 * screen of the given size whose GL draws nothing, sounds and a store page that are only logged,
 * and the preferences in a folder. It hands the game the events read one a line: down X Y,
 * drag X Y, up X Y (screen pixels, origin top left) and click N (a touch down and up on the centre
 * of the Nth clickable actor of the dialog that takes input, wherever the dialog has put it). It
 * prints the log and the texts of a dialog that takes input, numbered as click counts them.
 */
public final class Launcher {
    private static final String END = "\u0000";
    public final ApplicationListener game;
    public final HeadlessApplication app;
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /** The game's HTTP requests that are not answered yet. */
    private final AtomicInteger requests = new AtomicInteger();
    private final CountDownLatch ended = new CountDownLatch(1);
    private volatile Throwable failure;
    private Actor shown;

    public Launcher(ApplicationListener game, File prefs, int width, int height) {
        this.game = game;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        app = new HeadlessApplication(new ApplicationListener() {
            @Override
            public void create() {
                run(() -> {
                    device(config, width, height);
                    game.create();
                    game.resize(width, height);
                });
            }

            @Override
            public void resize(int width, int height) {
                run(() -> game.resize(width, height));
            }

            @Override
            public void render() {
                run(game::render);
            }

            @Override
            public void pause() {
                run(game::pause);
            }

            @Override
            public void resume() {
                run(game::resume);
            }

            @Override
            public void dispose() {
                run(game::dispose);
                ended.countDown();
            }
        }, config) {
            @Override
            public Preferences getPreferences(String name) {
                return new HeadlessPreferences(new HeadlessFileHandle(new File(prefs, name), Files.FileType.Absolute));
            }
        };
        frame();
    }

    private void run(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException | Error e) {
            failure = e;
            throw e;
        }
    }

    /** Sets what the headless backend lacks or keeps to itself: the screen, GL, input, sounds and net. */
    private void device(HeadlessApplicationConfiguration config, int width, int height) {
        Gdx.app.setApplicationLogger(new ApplicationLogger() {
            @Override
            public void log(String tag, String message) {
                String line = "[" + tag + "] " + message;
                log.add(line);
                System.out.println(line);
            }

            @Override
            public void log(String tag, String message, Throwable exception) {
                log(tag, message + ": " + exception);
            }

            @Override
            public void error(String tag, String message) {
                log(tag, message);
            }

            @Override
            public void error(String tag, String message, Throwable exception) {
                log(tag, message, exception);
            }

            @Override
            public void debug(String tag, String message) {
                log(tag, message);
            }

            @Override
            public void debug(String tag, String message, Throwable exception) {
                log(tag, message, exception);
            }
        });
        Gdx.graphics = screen(width, height);
        Gdx.gl = Gdx.gl20 = blankGL();
        Gdx.input = new MockInput() {
            private InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }
        };
        Gdx.audio = new MockAudio() {
            @Override
            public Sound newSound(FileHandle file) {
                return new MockSound() {
                    @Override
                    public long play() {
                        Gdx.app.log("Sound", "Play " + file.path());
                        return 0;
                    }

                    @Override
                    public void stop() {
                        Gdx.app.log("Sound", "Stop " + file.path());
                    }
                };
            }
        };
        Gdx.net = new HeadlessNet(config) {
            @Override
            public void sendHttpRequest(HttpRequest request, HttpResponseListener listener) {
                requests.incrementAndGet();
                super.sendHttpRequest(request, new HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(HttpResponse response) {
                        answered(() -> listener.handleHttpResponse(response));
                    }

                    @Override
                    public void failed(Throwable t) {
                        answered(() -> listener.failed(t));
                    }

                    @Override
                    public void cancelled() {
                        answered(listener::cancelled);
                    }
                });
            }

            /** There is no store on this device: the page is only logged. */
            @Override
            public boolean openURI(String uri) {
                Gdx.app.log("Net", "Open " + uri);
                return true;
            }
        };
    }

    /** Hands the game the outcome of one of its requests, which then counts as answered. */
    private void answered(Runnable call) {
        try {
            call.run();
        } finally {
            requests.decrementAndGet();
        }
    }

    /** A screen of the given size in pixels. */
    public static Graphics screen(int width, int height) {
        return new MockGraphics() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }
        };
    }

    /** A GL that draws nothing: it makes objects numbered 1, its shaders compile and link, and all else answers zero. */
    public static GL20 blankGL() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
                (proxy, method, args) -> {
                    String name = method.getName();
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) {
                        return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
                    }
                    if (type == boolean.class) {
                        return false;
                    }
                    return type == String.class ? "" : null;
                });
    }

    /**
     * Waits until the game has run what was handed to it and has its answer to every request it
     * sent, and then for a frame; prints the texts of a dialog that has come up.
     */
    public void frame() {
        for (int quiet = 0; quiet < 2; ) {
            boolean idle = requests.get() == 0;
            CountDownLatch ran = new CountDownLatch(1);
            app.postRunnable(ran::countDown);
            try {
                if (!ran.await(10, TimeUnit.SECONDS)) {
                    throw new IllegalStateException("The game does not run", failure);
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            quiet = idle && requests.get() == 0 ? quiet + 1 : 0;
        }
        List<Actor> actors = dialogActors();
        Actor top = actors.isEmpty() ? null : actors.get(0);
        if (top != null && top != shown) {
            System.out.println("Dialog:");
            int n = 0;
            for (Actor actor : actors) {
                System.out.println("  " + (clickable(actor) ? "click " + ++n + ": " : "") + describe(actor));
            }
        }
        shown = top;
    }

    /** Hands one input line to the game, then waits as frame() does. */
    public void line(String line) {
        String[] words = line.trim().split("\\s+");
        int x = words.length > 1 ? Integer.parseInt(words[1]) : 0;
        int y = words.length > 2 ? Integer.parseInt(words[2]) : 0;
        app.postRunnable(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            switch (words[0]) {
                case "down": input.touchDown(x, y, 0, Input.Buttons.LEFT); break;
                case "drag": input.touchDragged(x, y, 0); break;
                case "up": input.touchUp(x, y, 0, Input.Buttons.LEFT); break;
                case "click":
                    List<Actor> clickable = dialogActors();
                    clickable.removeIf(actor -> !clickable(actor));
                    Actor actor = clickable.get(x - 1);
                    Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                    for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
                        InputEvent event = new InputEvent();
                        event.setType(type);
                        event.setStage(actor.getStage());
                        event.setStageX(centre.x);
                        event.setStageY(centre.y);
                        actor.fire(event);
                    }
                    shown = null;
                    break;
                default: System.out.println("Unknown input: " + line);
            }
        });
        frame();
    }

    /** The texts and clickable actors of the dialog that takes input, in the order added. */
    public List<Actor> dialogActors() {
        List<Actor> actors = new ArrayList<>();
        if (Gdx.input.getInputProcessor() instanceof Stage) {
            collect(((Stage) Gdx.input.getInputProcessor()).getRoot(), actors);
        }
        return actors;
    }

    private static void collect(Group parent, List<Actor> actors) {
        for (Actor child : parent.getChildren()) {
            if (child instanceof Label || clickable(child)) {
                actors.add(child);
            }
            if (child instanceof Group && !(child instanceof Button)) {
                collect((Group) child, actors);
            }
        }
    }

    public static boolean clickable(Actor actor) {
        return actor.getListeners().select(listener -> listener instanceof ClickListener).iterator().hasNext();
    }

    /** A label's or button's text, "[ ]" or "[x]" before a check box's, or "(image)". */
    public static String describe(Actor actor) {
        if (actor instanceof CheckBox) {
            return (((CheckBox) actor).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) actor).getText();
        }
        if (actor instanceof TextButton) {
            return ((TextButton) actor).getText().toString();
        }
        if (actor instanceof Label) {
            return ((Label) actor).getText().toString();
        }
        return actor instanceof Image ? "(image)" : actor.toString();
    }

    /** Ends the game, which pauses and disposes it. */
    public void end() {
        app.exit();
        try {
            ended.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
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
