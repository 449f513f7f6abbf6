package app.ellerix.Interface;

import app.ellerix.model.AKBC_SSR_Header;

/**
 * A meal or baggage option picked on the SSR screens.
 */
public interface SSRAmount {
    void SetSSRAmount(AKBC_SSR_Header ssrHeader, int childPosition, int groupPosition);
}
