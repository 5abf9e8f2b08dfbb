// Stand-in for the com.utility ad library's Firebase reporter (not served here): ads never show, so there is nothing to report.
package com.utility.firebase.report;

public class FirebaseReporter {
}
