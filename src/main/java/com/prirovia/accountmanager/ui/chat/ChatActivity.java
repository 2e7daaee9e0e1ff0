/*
 * Chat screen for one project, whose id and name come from the launching intent. Two
 * FirebaseRecyclerAdapters bind live queries: the newest 100 messages in a vertical list, and the
 * project's present users in a horizontal strip. Clicks and focus changes go to ChatPresenter,
 * which sets the emoji panel, keyboard and buttons through the ChatContract.ChatView methods here.
 * On creation the presenter marks the current user as present. onDestroy removes that mark and
 * stops both adapters.
 */
package com.prirovia.accountmanager.ui.chat;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.transition.TransitionManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.Query;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.holder.ChatHolder;
import com.prirovia.accountmanager.holder.ChatUserHolder;
import com.prirovia.accountmanager.model.Chat;
import com.prirovia.accountmanager.utils.AdUtil;
import com.prirovia.accountmanager.utils.PrebaseActivity;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class ChatActivity extends PrebaseActivity implements View.OnClickListener, ChatContract.ChatView,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {

    private String projectId;
    private String projectName;
    private RecyclerView chatRecycler;
    private RecyclerView userRecycler;
    private FirebaseRecyclerAdapter<Chat, ChatHolder> chatAdapter;
    private FirebaseRecyclerAdapter<String, ChatUserHolder> userAdapter;
    private Query chatQuery;
    private Query userQuery;
    private EmojiconEditText messageInput;
    private FloatingActionButton sendButton;
    private ChatPresenter presenter;
    private ImageView smileyButton;
    private ImageView keyboardButton;
    private FrameLayout emojiContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        presenter = new ChatPresenter(this);

        // getStringExtra yields null when an extra is absent; projectId keys every database path
        // this screen reads or writes.
        projectId = getIntent().getStringExtra("PROJECT_ID");
        projectName = getIntent().getStringExtra("PROJECT_NAME");

        new AdUtil(this);

        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.conversation));


        //Obtain Firebase Reference to Retrieve the Data
        final MyDatabaseRef ref = MyDatabaseRef.getInstance();
        // limitToLast(100) keeps only the newest 100 messages in the query, so older ones drop out
        // as new ones arrive.
        chatQuery = ref.getChatRef(projectId).limitToLast(100);
        userQuery = ref.getChatUserRef(projectId);

        //Firebase UI Adapter
        //Firebase-UI auto fetch data form firebase and
        //update UI based on data changes
        chatAdapter = new FirebaseRecyclerAdapter<Chat, ChatHolder>(
                Chat.class,
                R.layout.item_chat,
                ChatHolder.class,
                chatQuery
        ) {
            @Override
            protected void populateViewHolder(ChatHolder viewHolder, Chat model, int position) {
                populateChat(viewHolder, model, position);
            }

            // Each message row is filled by ChatHolder.bindChat with the Chat at that position.
            protected void populateChat(ChatHolder viewHolder, Chat model, int position) {
                viewHolder.bindChat(model);
            }
        };

        //Scroll down to the bottom when the change reaches the last item
        chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Scrolls only when the insert starts at the last position, that is, a message
                // appended at the bottom. With 10 items and one arriving at position 9, 9 >= 9 and
                // the list scrolls; an insert at position 3 leaves the scroll where it is.
                if (positionStart >= (chatAdapter.getItemCount() - 1)) {
                    chatRecycler.scrollToPosition(positionStart);
                }
            }
        });

        //Adapter for showing who are in the chat
        userAdapter = new FirebaseRecyclerAdapter<String, ChatUserHolder>(
                String.class,
                R.layout.single_chat_indicator,
                ChatUserHolder.class,
                userQuery
        ) {
            @Override
            protected void populateViewHolder(ChatUserHolder viewHolder, String model, int position) {
                populateUser(viewHolder, model, position);
            }

            // The user query yields plain strings, each passed to ChatUserHolder.bind;
            // ChatPresenter writes a photo URI under each user's uid.
            protected void populateUser(ChatUserHolder viewHolder, String model, int position) {
                viewHolder.bind(model);
            }
        };

        // Must run after both adapters exist, because it attaches them to their RecyclerViews.
        initViews();

        // This read also adds the user to the presence strip above. Until it completes, sending
        // does nothing, because the presenter has no profile yet.
        presenter.loadCurrentUser(projectId);

    }

    private void initViews() {
        chatRecycler = findViewById(R.id.rv_chat);
        chatRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        chatRecycler.setAdapter(chatAdapter);

        userRecycler = findViewById(R.id.rv_user);
        userRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        userRecycler.setAdapter(userAdapter);

        messageInput = findViewById(R.id.message);
        sendButton = findViewById(R.id.send);
        smileyButton = findViewById(R.id.smiley);
        keyboardButton = findViewById(R.id.keyboard);

        sendButton.setOnClickListener(this);
        smileyButton.setOnClickListener(this);
        // The smiley stays hidden until the presenter shows it, which happens when the message
        // field is tapped or gains focus, or when the emoji panel closes.
        smileyButton.setVisibility(View.INVISIBLE);
        keyboardButton.setOnClickListener(this);
        messageInput.setOnClickListener(this);

        emojiContainer = findViewById(R.id.emoji_container);

        // Gaining focus resets the controls as a tap does, so focusing the field also closes the
        // emoji panel.
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    presenter.resetInputControls();
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message:
                //Close the emoji panel and restore the input controls
                presenter.resetInputControls();
                break;
            case R.id.send:
                // The text is trimmed first, so a message of only spaces becomes empty and
                // isValidMessage rejects it.
                String content = messageInput.getText().toString().trim();
                if (!presenter.isValidMessage(content)) {
                    return;
                }

                //Now push the message
                if (isOnline()) {
                    // The input is not cleared here; the presenter clears it only after the
                    // database write succeeds.
                    presenter.sendMessage(content,
                            projectId,
                            projectName);
                    // The click sound plays once the send is requested, before the write
                    // completes.
                    sendButton.playSoundEffect(SoundEffectConstants.CLICK);
                } else {
                    // While offline nothing is sent, and the typed text stays in the field.
                    Toast.makeText(getApplicationContext(), "No Internet Connection!!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.smiley:

                presenter.openEmojiPanel();
                break;
            case R.id.keyboard:

                presenter.closeEmojiPanel();
                break;
        }
    }

    @Override
    public void clearMessageInput() {
        messageInput.setText("");
    }

    @Override
    public void hideKeyboardButton() {
        keyboardButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showKeyboardButton() {
        keyboardButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSmileyButton() {
        smileyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSmileyButton() {
        smileyButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEmojiContainer() {
        // beginDelayedTransition animates the visibility change that follows it.
        TransitionManager.beginDelayedTransition(emojiContainer);
        emojiContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmojiContainer() {
        TransitionManager.beginDelayedTransition(emojiContainer);
        // GONE rather than INVISIBLE lets the panel's space collapse.
        emojiContainer.setVisibility(View.GONE);
    }

    @Override
    public void showKeyboard() {
        showSoftKeyboard(messageInput);
    }

    @Override
    public void hideKeyboard() {
        hideSoftKeyboard();
    }

    @Override
    public void clearMessageFocus() {
        messageInput.clearFocus();
    }

    @Override
    public void requestMessageFocus() {
        messageInput.requestFocus();
    }


    @Override
    protected void onDestroy() {
        //Remove Current User from chat list
        presenter.removeChatUser(projectId);
        // Presence is removed before super.onDestroy; the presenter writes null under the current
        // user's id.
        // Both adapters stop listening to their queries.
        chatAdapter.cleanup();
        userAdapter.cleanup();
        super.onDestroy();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the clicked emoji into the message field through the library's static helper.
        EmojiconsFragment.input(messageInput, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Removes one character from the message field, as a backspace key would.
        EmojiconsFragment.backspace(messageInput);
    }
}
