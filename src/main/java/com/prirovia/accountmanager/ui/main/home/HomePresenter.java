package com.prirovia.accountmanager.ui.main.home;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.accountmanager.firebase.MyDatabaseRef;
import com.prirovia.accountmanager.model.User;

public class HomePresenter {

    private HomeContract.HomeView view;

    private MyDatabaseRef databaseRef;
    private FirebaseUser currentUser;

    public HomePresenter(HomeContract.HomeView view) {
        this.view = view;

        databaseRef = MyDatabaseRef.getInstance();
        // Read once at construction; loadUser always uses this value for its lookup.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    public void loadUser() {
        // Reads the child keyed by currentUser.getUid() and passes each delivered record to the view; a
        // cancelled read leaves the view unchanged.
        databaseRef.getUserRef().child(currentUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);
                view.showUserInfo(user);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Runs after the ad listener's onAdClosed(); it only asks the view to open the add-project dialog.
     */
    public void openProjectDialog() {
        view.showAddProjectDialog();
    }

    /**
     * The FAB path also goes straight to the view's showAddProjectDialog.
     */
    public void onFabClicked() {
        view.showAddProjectDialog();
    }
}
