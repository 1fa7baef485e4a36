/*
 * Finishes a VK login on its own thread by loading the profile, then logging in with the given
 * credentials, and notifies EmailKeys however it ends.
 */
package com.belvaren.massistant.service.social;

final class AuthThread extends Thread {
    AuthThread(AuthCallback owner, String user, String password) {
        super();
        this.owner = owner;
        this.login = user;
        this.password = password;

    }

    private AuthCallback owner;
    private String password;
    private String login;

    @Override
    public final void run() {
        try {
            // loggedIn comes from loadProfile alone; if loadProfile throws, loginWith is skipped,
            // and if loginWith throws, the catch resets loggedIn to false.
            owner.loggedIn = owner.service.loadProfile();
            owner.service.loginWith(login, password);
        } catch (Exception e) {
            owner.loggedIn = false;
        } finally {
            // Runs after success, after a caught exception and after any other throwable.
            EmailKeys.notifyResult(owner.service);
        }
    }
}
