package com.ralnoLia.activitys;

/**
 * Gas bill payment screen (home tile 6): the electricity bill screen for this service's operators.
 */
public class GASActivity extends ElectricityActivity {

    @Override
    protected String serviceTypeId() {
        return "6";
    }
}
