/*
 * Home fragment that only supplies its layout id to BaseFragment; initView is empty and
 * onViewCreated just calls super.
 */
package com.galvivo.module

import android.os.Bundle
import android.view.View
import com.galvivo.base.BaseFragment
import com.galvivo.bird.R

class FragmentHome : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.P1
    }


    override fun initView() {


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
