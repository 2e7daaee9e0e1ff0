/*
 * Runs the chat logic for ChatActivity through ChatContract.ChatView. The constructor takes the
 * database wrapper and the signed-in Firebase user. loadCurrentUser must finish before sendMessage
 * does anything, because it loads the User profile whose name and photo go into each Chat. A
 * successful push to the project's chat node sends a notification request to the project's topic
 * and clears the input. The other methods show and hide the emoji panel, keyboard and buttons in
 * fixed sequences, and add or remove the user's presence entry.
 */
package com.prirovia.accountmanager.ui.chat;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.api.ApiClient;
import com.prirovia.accountmanager.api.ApiService;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.Chat;
import com.prirovia.accountmanager.model.Data;
import com.prirovia.accountmanager.model.NotiResponse;
import com.prirovia.accountmanager.model.Notification;
import com.prirovia.accountmanager.model.SingleDeviceNotification;
import com.prirovia.accountmanager.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatPresenter {

    /**
     * Null until the single-value read in loadCurrentUser returns.
     */
    private User currentUser;
    private ChatContract.ChatView view;
    private MyDatabaseRef database;
    /**
     * Read once at construction; its uid keys both the profile read and the presence removal.
     */
    private FirebaseUser authUser;

    public ChatPresenter(ChatContract.ChatView view) {
        this.view = view;
        database = MyDatabaseRef.getInstance();
        authUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    public boolean isValidMessage(String message) {
        // The activity passes trimmed text, so only the empty string is rejected.
        return !message.equals("");
    }

    /**
     * Builds a Chat from the loaded profile and the message, pushes it under a new generated child
     * key of the project's chat node, and acts only when the write completes.
     */
    public void sendMessage(String message, final String projectId, final String projectName) {
        // A send made before the profile loads is dropped silently, and the input keeps its text.
        if (currentUser == null) return;

        String userName = currentUser.getName();
        String userPhoto = currentUser.getPhotoUri();

        //Create a chat object
        final Chat chat = new Chat(
                userName,
                userPhoto,
                message);


        //Push the message on firebase database
        database.getChatRef(projectId).push().setValue(chat, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // A failed push notifies no one and leaves the text in the input.
                if (databaseError != null) return;
                // The notification request goes out before the input clears; both run in the
                // completion callback.
                notifyChatMembers(projectId, projectName);
                view.clearMessageInput();
            }
        });
    }

    public void loadCurrentUser(final String projectId) {
        database.getUserRef()
                .child(authUser.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // getValue maps the snapshot onto User; a missing photo or name is then
                        // filled with a default, so presence entries and messages always carry
                        // both.
                        currentUser = snapshot.getValue(User.class);
                        if (currentUser.getPhotoUri() == null || currentUser.getPhotoUri().equals("")) {
                            // A null or empty photo URI is replaced with a fixed default image
                            // URI.
                            currentUser.setPhotoUri("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/user.png?alt=media&token=YOUR_TOKEN");
                        }

                        if(currentUser.getName() == null || currentUser.getName().equals("")) {
                            currentUser.setName("anonymous");
                        }
                        // The presence entry maps the user's uid to their photo URI;
                        // removeChatUser later writes null under authUser.getUid().
                        database.getChatUserRef(projectId).child(currentUser.getUid()).setValue(currentUser.getPhotoUri());
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    public void removeChatUser(String projectId) {
        // In the Realtime Database, writing null deletes the child, which removes the user from
        // the presence strip.
        database.getChatUserRef(projectId).child(authUser.getUid()).setValue(null);
    }

    /**
     * Runs on a tap or focus of the message field: the emoji panel is hidden, the smiley is shown
     * and the keyboard button is hidden.
     */
    public void resetInputControls() {
        view.hideKeyboardButton();
        view.showSmileyButton();
        view.hideEmojiContainer();
    }

    public void openEmojiPanel() {
        // The field's focus is cleared and the soft keyboard hidden before the panel appears; the
        // keyboard button then takes the smiley's place.
        view.clearMessageFocus();
        view.hideKeyboard();
        view.showEmojiContainer();
        view.showKeyboardButton();
        view.hideSmileyButton();
    }

    public void closeEmojiPanel() {
        // The reverse of openEmojiPanel. If the field did not already have focus, returning focus
        // to it also fires the activity's focus listener and so resetInputControls; after that the
        // soft keyboard is shown.
        view.requestMessageFocus();
        view.hideEmojiContainer();
        view.showKeyboard();
        view.hideKeyboardButton();
        view.showSmileyButton();
    }

    private void notifyChatMembers(String projectId, String projectName) {
        Notification notification = new Notification();
        notification.setTitle("!!Message Alert!!");
        notification.setBody("New Message in " + projectName);
        notification.setSound("message");

        // The data payload carries the sender's uid and the project id, and is typed CHAT_ALERT.
        Data data = new Data(authUser.getUid(), projectId);
        data.setType("CHAT_ALERT");

        SingleDeviceNotification dataSent = new SingleDeviceNotification();
        // Addressed to the project's topic path, so every device subscribed to it is targeted;
        // project "p42" gives "/topics/p42".
        dataSent.setTo("/topics/".concat(projectId));
        dataSent.setNotification(notification);
        dataSent.setData(data);

        ApiClient.createService(ApiService.class)
                .sendNotification(dataSent).enqueue(new Callback<NotiResponse>() {
            @Override
            public void onResponse(Call<NotiResponse> call, Response<NotiResponse> response) {
                // Retrofit's body() is null for unsuccessful responses, so it is checked before
                // the success count is logged.
                NotiResponse notiResponse = response.body();
                if (notiResponse != null) {
                    Log.d("JJJJ", String.valueOf(notiResponse.getSuccess()));
                }
            }

            @Override
            public void onFailure(Call<NotiResponse> call, Throwable t) {
                // A failure is only logged and not retried; the chat message itself is already
                // stored.
                Log.d("JJJJ", "Failed");
            }
        });
    }
}
