package com.ralnoLia.activitys;

/**
 * Insurance premium payment screen (home tile 7): the electricity bill screen for this service's operators.
 */
public class InsuranceActivity extends ElectricityActivity {

    @Override
    protected String serviceTypeId() {
        return "7";
    }
}
