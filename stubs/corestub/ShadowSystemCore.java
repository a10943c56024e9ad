/*
 * Stand-in for the native player library's context (JNI), which can't be had here:
 * a Robolectric shadow of com.quavatec.SystemCore. It keeps the parameters the context
 * was created with until ContextDone ends it.
 */
package corestub;

import com.quavatec.SystemCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SystemCore.class)
public class ShadowSystemCore {
	// parameters of the open context, null when there is none
	public static String s_strInitParams = null;

	@Implementation
	protected int ContextInit(String strInitParams)
	{
		s_strInitParams = strInitParams;
		return 0;
	}

	@Implementation
	protected int ContextDone()
	{
		s_strInitParams = null;
		return 0;
	}
}
