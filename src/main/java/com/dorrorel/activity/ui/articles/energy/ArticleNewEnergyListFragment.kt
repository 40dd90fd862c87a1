package com.dorrorel.activity.ui.articles.energy

import android.os.Bundle

fun newInstance(fromType: Int) =
        ArticleNewEnergyListFragment().apply {
            arguments = Bundle().apply {
                // The fragment must read this back under the exact key "from_type".
                putInt("from_type", fromType)
            }
        }
