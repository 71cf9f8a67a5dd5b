package com.ralnoLia.activitys;

/**
 * Landline bill payment screen (home tile 10): the electricity bill screen for this service's operators.
 */
public class LandlineActivity extends ElectricityActivity {

    @Override
    protected String serviceTypeId() {
        return "10";
    }
}
