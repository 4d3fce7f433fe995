/*
 * Callbacks that a screen implements so other code can show a message and switch its loading,
 * enabled, visible and selected states.
 */
package com.ixmelio.iwant.listener;

public abstract interface MainUiListener {

	public abstract void showMessage(String paramString);

	public abstract void setLoading(boolean paramBoolean);

	public abstract void setEnabledState(boolean paramBoolean);

	public abstract void setVisibleState(boolean paramBoolean);

	public abstract void setSelectedState(boolean paramBoolean);
}
