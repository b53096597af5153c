// Stand-in for input-mask-android (not served): how an affine mask is picked (only the primary mask is used here).
package com.redmadrobot.inputmask.helper

enum class AffinityCalculationStrategy { WHOLE_STRING, PREFIX, CAPACITY, EXTRACTED_VALUE_CAPACITY }
