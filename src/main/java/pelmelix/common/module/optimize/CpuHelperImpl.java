/*
 * Empty ICpuHelper implementation; its constructor keeps nothing from the Context.
 */
package pelmelix.common.module.optimize;

import android.content.Context;

final class CpuHelperImpl implements ICpuHelper {
	CpuHelperImpl(Context context) {
	}
}
