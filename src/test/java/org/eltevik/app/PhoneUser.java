/*
 * Drives the program as the phone would: a thread runs IMapClient's onLoad, main and onUnload in
 * that order. Meanwhile the test thread finds widgets of the form on top, reads them and posts AWT
 * events to them. Every look at the widgets goes through onEdt, so it runs on the AWT event
 * thread. Each posted event is followed by an empty onEdt call, which returns only once the queue
 * has handled it. Forms that open later are waited for with waitFor, which polls every 50 ms for
 * up to 10 s.
 */
package org.eltevik.app;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.fail;

import com.pingtel.xpressa.awt.PTitlebar;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Runs the program as the phone does and uses its forms as a person does: presses the bottom-bar
 * buttons, double-clicks rows, clicks checkboxes, focuses fields and types. The flash folder is
 * the test's own.
 */
class PhoneUser
{
    /**
     * A Thread can be started only once, so each PhoneUser serves a single run of the program.
     */
    private final Thread program = new Thread(() -> {
        IMapClient.onLoad();
        new IMapClient().main(new String[0]);
        IMapClient.onUnload();
    });

    PhoneUser(Path flash)
    {
        // A JVM-wide property, set before start so the program finds it; the next test's PhoneUser
        // overwrites it.
        System.setProperty("phone.flash", flash.toString());
    }

    static Path profile(Path flash)
    {
        return flash.resolve("eltevikMail");
    }

    static void writeProfile(Path flash, String... lines) throws IOException
    {
        Files.write(profile(flash), Arrays.asList(lines));
    }

    /** Starts the program and waits for its main form. */
    void start()
    {
        program.start();
        // main runs on its own thread, so start returns only once the main form shows, or fails
        // after 10 s.
        waitFor("the main form", () -> top() instanceof IMapClientForm);
    }

    void awaitEnd() throws InterruptedException
    {
        program.join(10000);
        // join gives up after 10 s rather than hanging the test; a thread still alive then fails
        // it.
        assertFalse(program.isAlive(), "the program still runs");
    }

    /** Closes what a failed test left open. */
    void closeAll()
    {
        // Disposes of every window in the JVM, the program's and any left over, on the event
        // thread.
        onEdt(() -> {
            for (Window window : Window.getWindows())
            {
                window.dispose();
            }
            return null;
        });
    }

    /** The form on top: that of the newest window shown. */
    Component top()
    {
        return onEdt(() -> {
            Component form = null;
            for (Window window : Window.getWindows())
            {
                // Only showing dialogs with a child count; the last in Window.getWindows order
                // wins and its first child is the form, null when none shows.
                if (window instanceof Dialog && window.isShowing() && window.getComponentCount() > 0)
                {
                    form = window.getComponent(0);
                }
            }
            return form;
        });
    }

    String title()
    {
        // The first PTitlebar of the top form, read as a Label.
        return onEdt(() -> ((Label) find(PTitlebar.class, c -> true)).getText());
    }

    /** The text the top form shows in its display area. */
    String text()
    {
        return onEdt(() -> ((TextArea) find(TextArea.class, c -> true)).getText());
    }

    /** The rows of the list the top form shows. */
    java.util.List<String> rows()
    {
        // Only a showing list counts, so a hidden one in the same form is skipped.
        return onEdt(() -> Arrays.asList(((List) find(List.class, Component::isShowing)).getItems()));
    }

    int selectedRow()
    {
        return onEdt(() -> ((List) find(List.class, Component::isShowing)).getSelectedIndex());
    }

    /** The labels of the top form's bottom buttons. */
    java.util.List<String> buttons()
    {
        return onEdt(() -> {
            java.util.List<String> labels = new ArrayList<>();
            // Every Button of the top form in depth-first order, not only those of the bottom bar.
            for (Component button : collect((Container) top(), Button.class, new ArrayList<>()))
            {
                labels.add(((Button) button).getLabel());
            }
            return labels;
        });
    }

    void press(String label)
    {
        Button button = onEdt(() -> (Button) find(Button.class, c -> label.equals(((Button) c).getLabel())));
        // Posted so the program handles it on the event thread as a real press; post returns once
        // it has been handled.
        post(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
    }

    void doubleClick(String row)
    {
        List list = onEdt(() -> {
            List shown = (List) find(List.class, Component::isShowing);
            // Selecting the row first lets the listener read the selection, as with an AWT List,
            // whose double-click fires an ActionEvent.
            shown.select(Arrays.asList(shown.getItems()).indexOf(row));
            return shown;
        });
        post(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, row));
    }

    void click(String checkboxLabel)
    {
        Checkbox box = onEdt(() -> {
            Checkbox found = (Checkbox) find(Checkbox.class, c -> checkboxLabel.equals(((Checkbox) c).getLabel()));
            // A posted ItemEvent doesn't change the box, so the state is toggled here first and
            // the event reports the new state.
            found.setState(!found.getState());
            return found;
        });
        post(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, checkboxLabel,
            box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    /** Focuses the field under this label and types the text in place of what it held. */
    void type(String fieldLabel, String text)
    {
        TextField field = onEdt(() -> {
            Component label = find(Label.class, c -> fieldLabel.equals(((Label) c).getText()));
            // The field is taken as the second child of the label's parent.
            return (TextField) label.getParent().getComponent(1);
        });
        onEdt(() -> field.requestFocusInWindow());
        // requestFocusInWindow only asks for focus; waiting until the field holds it lets focus
        // move before the text is set.
        waitFor("focus on " + fieldLabel, () -> onEdt(() -> field.isFocusOwner()));
        onEdt(() -> {
            field.setText(text);
            return null;
        });
    }

    static void waitFor(String what, Supplier<Boolean> condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.get())
        {
            if (System.currentTimeMillis() > end)
            {
                fail("waited in vain for " + what);
            }
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    private Component find(Class<?> type, Predicate<Component> test)
    {
        // Returns the first match in depth-first order over the top form; no match fails the test.
        for (Component component : collect((Container) top(), type, new ArrayList<>()))
        {
            if (test.test(component))
            {
                return component;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the form on top");
    }

    private static java.util.List<Component> collect(Container container, Class<?> type,
        java.util.List<Component> found)
    {
        for (Component component : container.getComponents())
        {
            // Components inside a match are not searched; other containers are searched into.
            if (type.isInstance(component))
            {
                found.add(component);
            }
            else if (component instanceof Container)
            {
                collect((Container) component, type, found);
            }
        }
        return found;
    }

    private static void post(java.awt.AWTEvent event)
    {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
        // invokeAndWait queues behind the posted event, so returning means the event has been
        // dispatched.
        onEdt(() -> null);
    }

    @SuppressWarnings("unchecked")
    static <T> T onEdt(Supplier<T> task)
    {
        if (EventQueue.isDispatchThread())
        {
            // invokeAndWait called from the event thread throws, so the task runs directly there.
            return task.get();
        }
        // A one-element array carries the result out of the lambda, which can't assign a local.
        Object[] result = new Object[1];
        try
        {
            EventQueue.invokeAndWait(() -> result[0] = task.get());
        }
        catch (Exception e)
        {
            // Exceptions from the task arrive wrapped and are rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return (T) result[0];
    }
}
