// Stand-in for the Facebook SDK 3 LoginButton (the SDK can't be had here): a click logs the user in
// at once, opening the active Session, unless one is open already.
package com.facebook.widget;

import android.content.Context;
import android.view.View;

import com.facebook.Session;

/**
 * A View here; the SDK's LoginButton is a Button.
 */
public class LoginButton extends View {
	public LoginButton(Context context) {
		super(context);
		setOnClickListener(v -> {
			Session session = Session.getActiveSession();
			if (session == null || !session.isOpened()) Session.openActiveSession();
		});
	}
}
