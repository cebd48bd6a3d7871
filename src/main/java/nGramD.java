/*
 * Yet another application:
 * counting n-grams, that is, n-letter words, in a text
 * Including the version to compute the euclidean distance between the 
 * relative frecquency vectors of two given texts.
 */

public  class nGramD {
    /**
     * A character's position in this string is its digit value in an n-gram index, and any
     * character not listed makes index return -1. With 27 characters here, lengthAlf is 27.
     */
    private static String Alphabet = "ABCDEFGHIKLMNPQRSTUVWYZX*- ";
    private static int  lengthAlf = Alphabet.length();
    private static int  n = 2;          // n for n-grams, initially equal to 2
    /**
     * Computed once at class initialization from the initial n, so with n = 2 it is 27^2 = 729;
     * arrays sized N fit only that n.
     */
    private static int  N = (int)Math.pow(lengthAlf, n);  // number of n-grams, 
                                                  // initially equal to 
                                                  // lengthAlf * lengthAlf
    private static double freq1[];    // relative frecquency vector of text 1
    private static double freq2[] = new double[N];
    /**
     * Must be set before index or euclideanDistance runs, because both unbox it and a null Boolean
     * would throw.
     */
    private static Boolean printAll;

/* 
 * indexInverse returns the n-gram corresponding to the integer
 * index (for internal use)            
 */
    private static String indexInverse(int n, int ind)
    {
        char c1=' ';
        int p = 0;
        String ngram = "";
        int k = 0;
        int indl=ind;
        // Peels off base-lengthAlf digits, most significant first: for n = 2 and ind = 28, 28/27
        // gives digit 1 with remainder 1, so the result is "BB".
        for(int i=n-1;i>-1;i--)
        {
           k = (int)Math.pow(lengthAlf,i);
           // When the place value exceeds what remains, the digit is zero and Alphabet's first
           // character is used.
           if(k<=indl)
           {
                p = indl/k;
                if(p < Alphabet.length()) c1 = Alphabet.charAt(p); 
                indl = indl - p*k;
            }
            else
              c1 = Alphabet.charAt(0);
            ngram = ngram + c1;
        }
        return ngram;
    }

    /* 
 * index returns the corresponding numeric index to the  n-gram,
 * or -1 if the n-gram contains invalid characters
 */
    private static int index(int n, String ngram)
    {
        char c1=' ';
        int p = 0;
        int ind = 0;
        boolean correct = true;
        // Reads the n-gram as a base-lengthAlf number with the first character most significant:
        // "BA" gives 1*27 + 0 = 27, and two spaces give 26*27 + 26 = 728, the last slot. The
        // n-gram needs at least n characters or charAt throws.
        for(int i = 0; i<n & correct;i++)
        {
            c1 = ngram.charAt(i);
            p = Alphabet.indexOf(c1);
            if (p >=0)  ind = (int) (ind + p * Math.pow(lengthAlf,n-i-1));
            else {ind = -1;correct =false;} 
        }
        if(printAll) System.out.println("ngram = " + ngram + " index = " + ind); 
        return ind;
    }
/* 
 * nGramsFrequency returns the relative frequency vector corresponding to a given text 
 */
    private static double [] nGramsFrequency(int  n, StringBuffer Text)
    {
        double [] F = new double[N] ;  // relative frequency vector to return
        int  nText = Text.length();         // size of working text
        System.out.println("Length  of working text = " + nText);
        int start = 0;                 // start of current n_gram
        int ind = 0;
        // Slides an n-wide window one character at a time, so the 22-character first sample yields
        // 21 bigrams. A text of exactly n-1 characters gives a zero count, and every relative
        // frequency then becomes NaN.
        int nPossibleNGrams = nText-n+1;  // number of possible n_grams
        for(int c=0;c< nPossibleNGrams;c++)
        {
            String ngram = Text.substring(start,start+n);
            ind = index(n,ngram);
            // Invalid n-grams are skipped here but still count in the divisor, so the vector can
            // sum to less than 1. The second sample has 22 bigrams, and dropping "CO" and "ON"
            // leaves 20/22.
            if(ind >= 0) F[ind]++;
            start++;   // Start of current n-gram in the input text
        }
       //calculate relative frecquencies

        for(int i=0;i<N;i++) {F[i] = F[i] / nPossibleNGrams;}
        //check sum of relative frecquencies
        double sum = 0.0;
        for(int i=0;i<N;i++)  sum = sum + F[i];
        return F;
    }
    
    /* 
 * euclideanDistance returns the Euclidean distance between two vectors    
 */
    private static double euclideanDistance(int N, double [] F1, double [] F2){
        double sum = 0.0;
        double  d=0.0;
        String  nGram = "";//ngram
     
        if(printAll) System.out.println("\nRelative frequency vectors to compare");
        // The square root is retaken on each pass over the running sum, so only the value after
        // the last component is the distance. F1 and F2 must each hold at least N entries.
        for(int i=0; i<N;i++) {
            double a=F1[i]-F2[i];
            sum=sum+a*a;
            d=Math.sqrt(sum);
            if(printAll){
                nGram = indexInverse( n,i);
                System.out.println(i + "  " + nGram + "  " + F1[i] + "  " + F2[i]);
            }
        }
        return d;
    }
            
    /*
     * main inserts the text as a StringBuffer to work with and calls to other functions
     * according to the operation to be done
     * 
     */
    public static void main(String args[]) 
    { printAll = true;
        System.out.println("\nLetters per n-gram = " + n);
        System.out.println("Lenght of the complete alphabet = " + lengthAlf);
        System.out.println("Number of n-grams = " + N);
        StringBuffer s1 = new StringBuffer("THIS IS THE FIRST TEXT");
        StringBuffer s2 = new StringBuffer("THIS IS THE SECOND TEXT");
        System.out.println("Text 1 = " + s1.toString());
        System.out.println("Text 2 = " + s2.toString());
       
        System.out.println("\n" + n + "-grams of  text 1:");
        freq1 = nGramsFrequency(n,s1);
        
        System.out.println("\n" + n + "-grams of   text 2:");
        freq2 = nGramsFrequency(n,s2);
        
        Double dist = euclideanDistance(N, freq1, freq2);
        System.out.println( n + "-distance = " + dist);
    }
            
}
