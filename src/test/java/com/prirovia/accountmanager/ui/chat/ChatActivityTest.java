/*
 * Exercises a business's chat screen: sending and listing messages, the emoji panel, presence
 * records, and the push request sent to the business's topic. setUp starts ApiServer on a free
 * port and points the api.base.url property at it. It also signs up a user whose profile name,
 * Rana, is what sent messages display. tearDown stops the server and clears the property, so every
 * test starts from the same state. chatIntent reaches the screen through the project screen's chat
 * button, while intent builds the same two extras directly. Database state is read back with
 * AppTest's read helper after idling.
 */
package com.prirovia.accountmanager.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.prirovia.accountmanager.AppTest;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Chat;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.model.User;
import com.prirovia.accountmanager.ui.project.ProjectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends AppTest {

    /**
     * The user signed up in setUp; its uid keys the presence record and is the sender uid the
     * tests compare against.
     */
    private FirebaseUser user;

    @Before
    public void setUp() {
        // Port 0 lets ApiServer choose a free port, and start returns that port's number to build
        // the base URL.
        System.setProperty("api.base.url", "http://localhost:" + ApiServer.start(0) + "/");
        user = signUp();
        User profile = new User();
        profile.setUid(user.getUid());
        profile.setName("Rana");
        profile.setEmail(user.getEmail());
        // The profile is stored under Users/<uid> so the chat can show the sender's name, Rana, in
        // sent rows.
        FirebaseDatabase.getInstance().getReference("Users/" + user.getUid()).setValue(profile);
        idle();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
        System.clearProperty("api.base.url");
    }

    /** The chat FAB of a business opens its chat, as ProjectActivity gives the extras. */
    private Intent chatIntent() {
        Project project = new Project();
        project.setId("p1");
        project.setProject_name("Shop");
        project.setUid(user.getUid());
        ProjectActivity projectActivity = start(ProjectActivity.class,
                new Intent().putExtra("project", project));
        // The project screen's chat button produces the intent, so the test covers the extras
        // ProjectActivity actually passes.
        click(projectActivity.findViewById(android.R.id.content), R.id.fab_chat);
        return nextStarted();
    }

    /** Sent through the chat FAB's screen: stored, listed (last 100), scrolled to. */
    @Test
    public void sendShowsLastHundredAndScrolls() {
        // One hundred earlier messages, m0 to m99, fill the list to its limit before the screen
        // opens.
        for (int i = 0; i < 100; i++) {
            FirebaseDatabase.getInstance().getReference("Chats/p1").push().setValue(new Chat("Old", "", "m" + i));
        }
        ChatActivity chat = start(ChatActivity.class, chatIntent());
        // rv_user holds one entry, the signed-in user, whose presence under ChatUsers/p1 is a
        // String.
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.rv_user)).getAdapter().getItemCount());
        assertTrue(read("ChatUsers/p1/" + user.getUid()) instanceof String);
        RecyclerView list = chat.findViewById(R.id.rv_chat);
        // Scrolling to the top first means the later check at position 99 shows that sending
        // scrolls the list down.
        list.scrollToPosition(0);
        idle();

        type(chat.findViewById(android.R.id.content), R.id.message, "Hello");
        click(chat.findViewById(android.R.id.content), R.id.send);

        // The database keeps all 101 messages while the list shows 100: m0 is dropped and the new
        // message comes last, so position 0 now holds m1.
        assertEquals(101, ((Map<?, ?>) read("Chats/p1")).size());
        assertEquals("", text(chat.findViewById(android.R.id.content), R.id.message));
        assertEquals(100, list.getAdapter().getItemCount());
        assertEquals(99, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        // The row joins name, message and time, and a message that was just sent shows Now as its
        // time.
        assertEquals("Rana Hello Now", texts(list.findViewHolderForAdapterPosition(99)));
        list.scrollToPosition(0);
        idle();
        assertEquals("Old m1 Now", texts(list.findViewHolderForAdapterPosition(0)));
    }

    /** Smiley opens the emoji panel in place of the keyboard; emoji and backspace edit the message; keyboard goes back. */
    @Test
    public void emojiPanelTakesTurnsWithKeyboard() {
        ChatActivity chat = start(ChatActivity.class, intent());
        View root = chat.findViewById(android.R.id.content);
        EditText message = chat.findViewById(R.id.message);
        InputMethodManager keyboard = (InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE);
        message.requestFocus();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.smiley).getVisibility());

        click(root, R.id.smiley);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emoji_container).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.keyboard).getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.smiley).getVisibility());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // The emoji container's first child holds a row of keys as its first child, and the last
        // key in that row is backspace.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.emoji_container)).getChildAt(0)).getChildAt(0);
        row.getChildAt(0).performClick();
        row.getChildAt(1).performClick();
        // Two emoji followed by one backspace leave only the first emoji in the message.
        row.getChildAt(row.getChildCount() - 1).performClick();
        assertEquals("\uD83D\uDE00", message.getText().toString());

        click(root, R.id.keyboard);
        assertEquals(View.GONE, chat.findViewById(R.id.emoji_container).getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.keyboard).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.smiley).getVisibility());
        assertTrue(message.hasFocus() && shadowOf(keyboard).isSoftInputVisible());
    }

    /** Presence is written on open and removed on leave; an empty or blank message is not sent. */
    @Test
    public void presenceAndEmptyMessage() {
        // setup drives the activity through create, start and resume, so the controller can later
        // run pause, stop and destroy as a user leaving would.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent()).setup();
        idle();
        assertTrue(read("ChatUsers/p1/" + user.getUid()) instanceof String);
        View root = controller.get().findViewById(android.R.id.content);
        // Three spaces count as blank, so Chats/p1 is still absent after send.
        type(root, R.id.message, "   ");
        click(root, R.id.send);
        assertNull(read("Chats/p1"));
        // Leaving removes the whole ChatUsers/p1 node, because this user was its only entry.
        controller.pause().stop().destroy();
        idle();
        assertNull(read("ChatUsers/p1"));
        // The left screen's list no longer follows the chat
        FirebaseDatabase.getInstance().getReference("Chats/p1").push().setValue(new Chat("Old", "", "late"));
        idle();
        // The count stays at zero rather than one, so the late push reached no adapter of the
        // destroyed screen.
        assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.rv_chat)).getAdapter().getItemCount());
    }

    /** The members are told through the API: the business's topic, a CHAT_ALERT payload from the sender. */
    @Test
    public void notificationGoesToTopicAsChatAlert() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        // A loopback HttpServer on a free port stands in for the API and queues each request body
        // as UTF-8 text.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Status 200 with a length of -1 answers without a body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // This overrides the URL that setUp pointed at ApiServer, and tearDown still clears it.
        System.setProperty("api.base.url", "http://localhost:" + server.getAddress().getPort() + "/");
        ChatActivity chat = start(ChatActivity.class, intent());
        type(chat.findViewById(android.R.id.content), R.id.message, "Hi");
        click(chat.findViewById(android.R.id.content), R.id.send);
        // poll waits up to ten seconds for the request; on timeout it returns null, and parsing
        // that null fails the test.
        JsonObject sent = JsonParser.parseString(bodies.poll(10, TimeUnit.SECONDS)).getAsJsonObject();
        server.stop(0);
        assertEquals("/topics/p1", sent.get("to").getAsString());
        JsonObject data = sent.getAsJsonObject("data");
        assertEquals("CHAT_ALERT", data.get("type").getAsString());
        assertEquals("p1", data.get("projectId").getAsString());
        assertEquals(user.getUid(), data.get("uid").getAsString());
        // The body combines New Message in with the PROJECT_NAME extra, Shop.
        assertEquals("New Message in Shop", sent.getAsJsonObject("notification").get("body").getAsString());
    }

    private static Intent intent() {
        // Both extras are set directly here, without going through ProjectActivity as chatIntent
        // does.
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("PROJECT_ID", "p1").putExtra("PROJECT_NAME", "Shop");
    }

    private static String texts(RecyclerView.ViewHolder row) {
        // The three texts are joined with single spaces, as in Rana Hello Now.
        return text(row.itemView, R.id.tv_name) + " " + text(row.itemView, R.id.tv_message) + " " + text(row.itemView, R.id.tv_time);
    }
}
