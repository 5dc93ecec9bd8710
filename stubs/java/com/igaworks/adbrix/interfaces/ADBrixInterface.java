// Stand-in for IGAWorks adbrix's ADBrixInterface: the custom cohorts. Plain.
package com.igaworks.adbrix.interfaces;

public interface ADBrixInterface {
    enum CohortVariable {
        COHORT_1, COHORT_2, COHORT_3
    }
}
