package base

import androidx.appcompat.app.AppCompatActivity

/** Base of the shell's activities. */
abstract class BaseActivity : AppCompatActivity()
