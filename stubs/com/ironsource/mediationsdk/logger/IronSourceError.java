// Stand-in for the IronSource mediation SDK: no ad network can be reached here, so it answers as a
// device that gets an ad every time.
package com.ironsource.mediationsdk.logger;

/** Never made here: every load succeeds. */
public class IronSourceError {
}
